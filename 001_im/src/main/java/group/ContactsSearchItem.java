/*
 * A leaf node holding a fixed search type; subclasses such as HeaderNodeItem set the type in their
 * constructor.
 */
package group;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 树状列表顶部的搜索入口：0 搜帐号或号码，1 搜朋友，2 搜个人通讯录
 */
public class ContactsSearchItem extends BaseNode {

    private final int type;

    public ContactsSearchItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
