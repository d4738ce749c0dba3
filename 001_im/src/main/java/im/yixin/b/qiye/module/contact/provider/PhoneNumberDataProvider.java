/*
 * Searches the device address-book cache and wraps each match as a PhoneContact item of type
 * PHONE_CONTACT. With a null query every contact passes and no cap applies; otherwise only
 * contacts hit by ContactSearch.hitPhoneContact are kept, up to 50. When the keyword hits one of a
 * contact's numbers, searchNum records it. T9 codes are generated for every result.
 */
package im.yixin.b.qiye.module.contact.provider;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.search.ContactSearch;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;

import java.util.ArrayList;
import java.util.List;

import search.SearchQuery;

import app.contact.phone.PhoneContactCache;

public class PhoneNumberDataProvider {

    public static List<BaseContactItem> provider(SearchQuery query) {
        List<BaseContactItem> items = new ArrayList<>();
        List<PhoneContact> localPhoneContacts = query(query);

        for (PhoneContact localPhoneContact : localPhoneContacts) {
            items.add(createContactItem(localPhoneContact));
        }
        return items;
    }

    private static BaseContactItem createContactItem(PhoneContact contact){
        return new ContactItem(contact, ItemTypes.PHONE_CONTACT);
    }

    public static List<PhoneContact> query(SearchQuery query) {
        List<PhoneContact> externals = new ArrayList<>();
        List<TelContact> localPhoneContacts = PhoneContactCache.getInstance().getContacts();
        for (TelContact contact : localPhoneContacts) {
            if (query == null || ContactSearch.hitPhoneContact(contact, query)) {
                PhoneContact pc = new PhoneContact(contact);
                // The number check is separate from the filter above, so a contact matched only by
                // name keeps searchNum null.
                if (ContactSearch.hitPhoneNum(contact, query)) {
                    pc.searchNum = query.keyword;
                }
                pc.genT9Code();
                externals.add(pc);
            }
            // The cap is checked after each contact, so at most the first 50 matches in cache
            // order are returned.
            if (query != null && externals.size() >= 50) {
                break;
            }
        }
        return externals;
    }

}
