package contact.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import im.yixin.qiye.contact.R;
import node.FriendListItem;

public class DividerProvider extends com.chad.library.adapter.base.provider.b {
    @Override
    public int i() {
        // Returns 5; the other providers in this package return 1, 2, 3, 4 and 6, so each number
        // is used once.
        return 5;
    }

    @Override
    public int j() {
        return R.layout.contacts_item_divider_type;
    }

    @Override
    public void b(@NonNull BaseViewHolder helper, FriendListItem item) {
        // The divider has nothing to bind
    }
}
