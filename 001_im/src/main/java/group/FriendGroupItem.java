/*
 * An expandable node that builds one FriendItem per friend of the group once, in the constructor;
 * the children list is not rebuilt if the group's friends change later.
 */
package group;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

import app.model.EnterpriseUser;
import app.model.FriendGroup;

/**
 * 朋友分组，子节点为组内朋友，初始收起
 */
public class FriendGroupItem extends BaseExpandNode {

    private final FriendGroup group;

    private final List<BaseNode> children = new ArrayList<>();

    public FriendGroupItem(FriendGroup group) {
        this.group = group;
        // A null friends list gives a group with no children.
        if (group.getFriends() != null) {
            for (EnterpriseUser user : group.getFriends()) {
                children.add(new FriendItem(user));
            }
        }
        setExpanded(false);
    }

    public FriendGroup getGroup() {
        return group;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return children;
    }
}
