/*
 * Supplies a blank spacer row for SeperateItem entries. It inflates a fixed layout and binds
 * nothing, since the row has no per-item content.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.SeperateItem;
import im.yixin.qiye.R;

public class EmptyViewHolder extends BaseContactViewHolder<SeperateItem> {

    protected int getLayoutId() {
        return R.layout.empty_item;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, SeperateItem item) {

    }
}
