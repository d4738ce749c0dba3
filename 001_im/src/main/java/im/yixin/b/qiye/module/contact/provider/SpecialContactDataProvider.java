/*
 * Offers the fixed set of special contact entries from SpecialContactEnum that match a keyword.
 * query tests each enum constant's name with ContactSearch.hitText in declaration order and builds
 * a SpecialTypeContact for each hit. provider wraps these as SPECIAL_CONTACT items. Because
 * hitText is false for a null query or an empty keyword, those cases give an empty list rather
 * than all entries.
 */
package im.yixin.b.qiye.module.contact.provider;

import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.card.SpecialTypeContact;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.search.ContactSearch;

import java.util.ArrayList;
import java.util.List;

import search.SearchQuery;

public class SpecialContactDataProvider {

    private static BaseContactItem createContactItem(SpecialTypeContact contact) {
        return new ContactItem(contact, ItemTypes.SPECIAL_CONTACT);
    }

    public static List<BaseContactItem> provider(SearchQuery query){
        List<BaseContactItem> items = new ArrayList<>();
        for (SpecialTypeContact contact : query(query)){
            BaseContactItem item = createContactItem(contact);
            items.add(item);
        }
        return items;
    }

    public static List<SpecialTypeContact> query(SearchQuery query){
        SpecialContactEnum[] contactEnums = SpecialContactEnum.values();
        List<SpecialTypeContact> list = new ArrayList<>();
        for (SpecialContactEnum contactEnum: contactEnums) {
            if(ContactSearch.hitText(contactEnum.getName(), query)){
                list.add(new SpecialTypeContact(contactEnum));
            }
        }
        return list;
    }

}
