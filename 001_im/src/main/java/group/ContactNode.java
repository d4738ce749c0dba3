/*
 * A divider leaf with no state; getChildNode returns null.
 */
package group;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 树状列表里的分割线行
 */
public class ContactNode extends BaseNode {

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
