/*
 * Row for the search entry in the contact list. It inflates nim_contacts_search_item and binds no
 * item data, because refresh leaves the view as inflated.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import im.yixin.b.qiye.module.contact.SearchItem;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.qiye.R;

public class SearchViewHolder extends BaseContactViewHolder<SearchItem> {

    @Override
    public View inflate(LayoutInflater inflater) {
        // With a null root, the inflater does not apply the layout root's own layout params.
        return inflater.inflate(getLayoutId(), null);
    }

    protected int getLayoutId() {
        return R.layout.nim_contacts_search_item;
    }

    @Override
    public void refresh(final ContactDataAdapter contactAdapter, int position, SearchItem item) {

    }
}
