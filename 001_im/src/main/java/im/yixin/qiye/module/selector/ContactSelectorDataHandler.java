/*
 * Receives the final selection together with an Intent once the selector finishes.
 */
package im.yixin.qiye.module.selector;

import android.content.Intent;

import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;

import java.io.Serializable;
import java.util.List;

/**
 * 选择完成后处理选中的联系人
 */

public interface ContactSelectorDataHandler extends Serializable {
    void handler(Intent intent, List<IContact> contacts);

    /**
     * Empty default, so an implementer only has to supply handler.
     */
    default void handlerItem(Intent intent, List<BaseContactItem> contacts) {

    }
}
