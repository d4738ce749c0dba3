/*
 * Renders the placeholder row for an empty contact group, and picks its message from the group
 * node's type.
 */
package contact.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import group.ContactGroupNode;
import im.yixin.qiye.contact.R;
import com.chad.library.adapter.base.entity.node.BaseNode;

public class EmptyProvider extends com.chad.library.adapter.base.provider.BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contacts_item_empty_type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
        // The node must be a ContactGroupNode, or the cast throws. A type other than 0 or 1 sets
        // no text, so the row keeps whatever the layout or a recycled holder left.
        int type = ((ContactGroupNode) item).getType();

        if (type == 0) {
            helper.setText(R.id.tv_empty_text, R.string.no_friends_added);
        } else if (type == 1) {
            helper.setText(R.id.tv_empty_text, R.string.contacts_no_contact_added);
        }
    }
}
