/*
 * Renders the search entry row in the contacts list and opens a search screen when it is tapped.
 * Both the label and the destination are chosen from the ContactsSearchItem's type.
 */
package contact.provider;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import group.ContactsSearchItem;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.friends.SearchFriendsActivity;
import im.yixin.qiye.R;
import com.chad.library.adapter.base.entity.node.BaseNode;

public class SearchProvider extends com.chad.library.adapter.base.provider.BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_contacts_search_item;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        ContactsSearchItem entity = (ContactsSearchItem) item;

        // Type 2 has no label branch, so its text stays as the layout or a recycled holder left
        // it, yet onClick still handles that type.
        if (entity.getType() == 1) {
            helper.setText(R.id.search_text, im.yixin.qiye.contact.R.string.contacts_search_friends);
        } else if (entity.getType() == 0) {
            helper.setText(R.id.search_text, im.yixin.qiye.contact.R.string.contacts_search_account_or_number);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        ContactsSearchItem entity = (ContactsSearchItem) data;

        // Type 0 opens friend search. Types 1 and 2 open global search scoped to friends or to
        // personal contacts, and both cast the context to Activity.
        if (entity.getType() == 0) {
            SearchFriendsActivity.Companion.start(context);
        } else if(entity.getType() == 1){
            GlobalSearchActivity.startForFriends((Activity) context);
        }else if(entity.getType() == 2){
            GlobalSearchActivity.startForPersonal((Activity) context);
        }
    }
}
