/*
 * A leaf node wrapping one EnterpriseUser; getUser and getFriendInfo return the same object.
 */
package group;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

import app.model.EnterpriseUser;

/**
 * 分组下的一个朋友
 */
public class FriendItem extends BaseNode {

    /**
     * The user is set once in the constructor, and the node never has children.
     */
    private final EnterpriseUser user;

    // 搜索高亮的关键字，列表展示时为空
    private String keyword;

    public FriendItem(EnterpriseUser user) {
        this.user = user;
    }

    public EnterpriseUser getUser() {
        return user;
    }

    public EnterpriseUser getFriendInfo() {
        return user;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
