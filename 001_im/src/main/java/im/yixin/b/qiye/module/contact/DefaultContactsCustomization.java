/*
 * Supplies no function items and ignores clicks on them, while naming FuncItem.FuncViewHolder as
 * the view holder class for such items.
 */
package im.yixin.b.qiye.module.contact;

import android.content.Context;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;

import java.util.List;

/**
 * 联系人列表，默认定制
 */

public class DefaultContactsCustomization implements ContactsCustomization {

    @Override
    public List<BaseContactItem> onGetFuncItems() {
        // Returns null, not an empty list, so callers must handle a missing item list.
        return null;
    }

    @Override
    public void onFuncItemClick(Context context, BaseContactItem item) {
    }

    @Override
    public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
        return FuncItem.FuncViewHolder.class;
    }
}
