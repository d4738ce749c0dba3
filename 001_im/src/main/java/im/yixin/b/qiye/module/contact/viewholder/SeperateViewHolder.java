/*
 * Separator row in the contact list. It inflates contacts_seperate_item without a parent, and
 * refresh changes nothing, so every separator looks the same whatever item it is given.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.SeperateItem;
import im.yixin.qiye.R;

/**
 * 分隔栏ViewHolder
 */
public class SeperateViewHolder extends BaseContactViewHolder<SeperateItem> {

    @Override
    public View inflate(LayoutInflater inflater) {
        return inflater.inflate(getLayoutId(), null);
    }

    protected int getLayoutId() {
        return R.layout.contacts_seperate_item;
    }

    /**
     * No per-item data is bound, so the item and adapter arguments are ignored.
     */
    @Override
    public void refresh(final ContactDataAdapter contactAdapter, int position, SeperateItem item) {

    }
}
