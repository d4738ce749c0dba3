package im.yixin.b.qiye.module.contact.card;

import android.view.View;

/**
 * 方法复用辅助接口
 */

public interface ItemChildConsumer {

    /**
     * 可点击子view点击
     */
    void onClick(ViewEntry m, View v);

}
