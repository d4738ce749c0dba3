/*
 * A search entry node whose type is always 0, the account or number search.
 */
package group;

/**
 * 添加朋友页顶部的"搜帐号或号码"入口
 */
public class HeaderNodeItem extends ContactsSearchItem {

    public HeaderNodeItem() {
        super(0);
    }
}
