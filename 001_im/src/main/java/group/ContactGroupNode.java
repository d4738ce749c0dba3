/*
 * A leaf node for the empty-state row; its type is fixed when built, and the no-argument
 * constructor gives type 0.
 */
package group;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 树状列表里的无分组时的空白占位行 (type 0: no friends yet, 1: no personal contacts yet)
 */
public class ContactGroupNode extends BaseNode {

    private final int type;

    public ContactGroupNode() {
        this(0);
    }

    public ContactGroupNode(int type) {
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
