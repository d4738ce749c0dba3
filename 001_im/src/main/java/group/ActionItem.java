/*
 * A leaf node in the contacts tree: getChildNode returns null, so the row never has children, and
 * its type is fixed at construction.
 */
package group;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 树状列表里的功能入口行（新的朋友、添加朋友、新建分组…），type 决定图标、文字和点击去处
 */
public class ActionItem extends BaseNode {

    private final int type;

    public ActionItem(int type) {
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
