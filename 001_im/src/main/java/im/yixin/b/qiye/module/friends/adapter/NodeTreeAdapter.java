/*
 * Gives each node of a tree-style contact list a numeric view type for BaseNodeAdapter, chosen by
 * the node's class.
 */
package im.yixin.b.qiye.module.friends.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;

import java.util.List;

import group.ActionItem;
import group.ContactGroupNode;
import group.ContactNode;
import group.FriendGroupItem;
import group.FriendItem;
import group.HeaderNodeItem;
import com.chad.library.adapter.base.entity.node.BaseNode;
import personal.PersonalContactNode;
import personal.PersonalGroupNode;

/**
 * 树状列表Adapter
 */

public class NodeTreeAdapter extends BaseNodeAdapter {

    /**
     * Checks run top to bottom and the first matching class wins, so a node that is an instance of
     * more than one listed class takes the earlier number; for example, a node matching both
     * ContactNode and ContactGroupNode gets 5. Nodes of no listed class get -1.
     */
    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode item = data.get(position);
        if (item instanceof HeaderNodeItem) {
            return 1;
        } else if (item instanceof ActionItem) {
            return 2;
        } else if (item instanceof FriendGroupItem) {
            return 3;
        } else if (item instanceof FriendItem) {
            return 4;
        } else if (item instanceof ContactNode) {
            return 5;
        } else if (item instanceof ContactGroupNode) {
            return 6;
        } else if (item instanceof PersonalGroupNode) {
            return 8;
        } else if (item instanceof PersonalContactNode) {
            return 9;
        }

        return -1;
    }
}
