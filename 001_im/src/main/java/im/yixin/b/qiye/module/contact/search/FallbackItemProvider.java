package im.yixin.b.qiye.module.contact.search;

import java.util.ArrayList;
import java.util.List;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem2;
import search.SearchQuery;

/**
 * Rows offered when a contact search finds nothing: a typed phone number can still be called.
 */
public class FallbackItemProvider {

    public static List<BaseContactItem> provide(SearchQuery query) {
        List<BaseContactItem> items = new ArrayList<>(1);
        if (query != null && query.keyword != null && query.keyword.matches("\\+?[0-9]+")) {
            items.add(new ContactItem2(query.keyword));
        }
        return items;
    }
}
