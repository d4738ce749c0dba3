/*
 * Search bar row: it belongs to no group, and its SEARCH_BAR type chooses the holder that draws
 * it.
 */
package im.yixin.b.qiye.module.contact;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;

/**
 * 列表顶部的搜索栏
 */
public class SearchItem extends BaseContactItem {

    @Override
    public String belongsGroup() {
        return null;
    }

    @Override
    public int getItemType() {
        return ItemTypes.SEARCH_BAR;
    }
}
