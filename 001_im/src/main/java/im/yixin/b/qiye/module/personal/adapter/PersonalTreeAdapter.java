/*
 * Maps each tree node to an integer view type by testing its class.
 */
package im.yixin.b.qiye.module.personal.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseNode;

import group.ActionItem;
import group.ContactGroupNode;
import group.ContactNode;
import group.FriendGroupItem;
import group.FriendItem;
import group.HeaderNodeItem;

public class PersonalTreeAdapter extends BaseNodeAdapter {

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        // The tests run in order and the first matching class wins, so a node of a subclass gets
        // its parent's type if that test comes first.
        BaseNode bean = data.get(position);
        if (bean instanceof HeaderNodeItem)
            return 1;
        if (bean instanceof ActionItem)
            return 2;
        if (bean instanceof FriendGroupItem)
            return 3;
        if (bean instanceof FriendItem)
            return 4;
        if (bean instanceof ContactNode)
            return 5;
        if (bean instanceof ContactGroupNode)
            return 6;
        // Nodes of any other class get -1.
        return -1;
    }
}
