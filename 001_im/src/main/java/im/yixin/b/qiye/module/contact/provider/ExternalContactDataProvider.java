/*
 * Searches external contacts from the local and company lists in ContactsDataCache and wraps each
 * match as a ContactItem of type EXTERN_CONTACT. query tests the mobile number before the name. A
 * mobile match records the keyword as searchNum, while a name-only match leaves searchNum unset.
 */
package im.yixin.b.qiye.module.contact.provider;

import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.search.ContactSearch;

import java.util.ArrayList;
import java.util.List;

import search.SearchQuery;

public class ExternalContactDataProvider {


    public static List<BaseContactItem> provider(SearchQuery query) {
        List<BaseContactItem> items = new ArrayList<>();
        List<ExternalWrap> externalWraps = query(query);

        for (ExternalWrap ew : externalWraps) {
            items.add(createContactItem(ew));
        }
        return items;
    }

    private static BaseContactItem createContactItem(ExternalWrap ew) {
        return new ContactItem(ew, ItemTypes.EXTERN_CONTACT);
    }

    public static List<ExternalWrap> query(SearchQuery query) {
        List<ExternalWrap> externals = new ArrayList<>();

        List<ExternContact> localExternContacts = ContactsDataCache.getInstance().getLocalExternContacts();
        // Company contacts are appended after the local ones, so local matches are found first and
        // fill the result cap first.
        localExternContacts.addAll(ContactsDataCache.getInstance().getCompanyExternContacts());
        for (ExternContact externContact : localExternContacts) {
            // Because the mobile number is tested first and the name only in the else branch, a
            // contact matching both is added once, with searchNum set.
            if (ContactSearch.hitText(externContact.getMobile(), query)) {
                ExternalWrap ew = new ExternalWrap(externContact);
                ew.setSearchNum(query.keyword);
                externals.add(ew);
            } else if (ContactSearch.hitText(externContact.getName(), query)) {
                externals.add(new ExternalWrap(externContact));
            }
            // The cap is checked after each candidate, so at most 50 matches are returned, in list
            // order.
            if (query != null && externals.size() >= 50) {
                break;
            }
        }
        return externals;
    }

}
