/*
 * Renders a plain divider row in the contacts node list. It reports view type 5 and its layout,
 * and binds no data.
 */
package contact.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import im.yixin.qiye.contact.R;
import com.chad.library.adapter.base.entity.node.BaseNode;

public class DividerProvider extends com.chad.library.adapter.base.provider.BaseNodeProvider {
    @Override
    public int getItemViewType() {
        // Each provider registered on the same adapter needs its own view type, and the adapter
        // sends nodes of this type here.
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contacts_item_divider_type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
        // The divider has nothing to bind
    }
}
