/*
 * Supplies contact-list items by section, where typeIndex picks one of getDataTypeCount()
 * sections.
 */
package im.yixin.b.qiye.module.contact.provider;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;

import java.util.List;

import search.SearchQuery;

public interface IDataProvider {

    List<BaseContactItem> provide(SearchQuery query, int typeIndex);

    int getDataTypeCount();
}
