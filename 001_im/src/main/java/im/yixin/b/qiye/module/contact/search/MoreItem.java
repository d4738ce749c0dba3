/*
 * Placeholder search row whose item type is a negative code chosen by the data provider.
 * MoreViewHolder maps that code to a "view more" label, and info carries the session name for the
 * local chat header.
 */
package im.yixin.b.qiye.module.contact.search;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;

/**
 * 显示更多项
 */
public class MoreItem extends BaseContactItem {
    private int type;
    MoreItem(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public String belongsGroup() {
        return null;
    }

    /**
     * 局部 聊天记录的 title内容
     */
    private String info;
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
