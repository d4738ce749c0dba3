/*
 * Builds the list of frequently used contacts for a selection screen. provider returns nothing at
 * all when the stored visible update time is 0. Otherwise query loads the often-contacts from
 * ContactTableHelper and, depending on the search preference, filters them by visibility. It then
 * drops repeated guids, keeps those matching the query and caps keyword results at 50. provider
 * wraps each result in a CONTACT item and appends a label item only when no keyword is given.
 */
package im.yixin.b.qiye.module.contact.provider;

import android.text.TextUtils;

import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.item.LabelItemFactory;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.DepartNumberContactsContact;
import im.yixin.b.qiye.module.contact.search.ContactSearch;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import search.SearchQuery;

import app.preferences.AppPreferences;

public class SelectOftenContactsDataProvider {

    public static List<BaseContactItem> provider(SearchQuery query , boolean isCheckBox){
        // A stored time of exactly 0L short-circuits to an empty list, so the contact table is
        // never read in that case.
        if(AppPreferences.getVisibleUpdateTime()==0L){
            return new ArrayList<BaseContactItem>(0);
        }
        List<BaseContactItem> items = new ArrayList<>();
        for (ContactsContact contact : query(query,isCheckBox)){
            BaseContactItem item = new ContactItem(contact, ItemTypes.CONTACT);
            items.add(item);
        }

        // The label goes at the end of the list and is added only when there are results and there
        // is no keyword; a keyword search with hits gets no label.
        if(items.size() > 0 && (query == null || TextUtils.isEmpty(query.keyword))) {
            items.add(LabelItemFactory.createOftenContact());
        }

        return items;
    }


    private static List<ContactsContact> query(SearchQuery query, boolean isCheckBox) {

        List<ContactsContact> items = new ArrayList<>();

        List<Contact> contactList = ContactTableHelper.getOftenContacts();

        // ContactTreeCache is a shared singleton, so its ignore flag is saved first and restored
        // after filtering. A null query forces the flag to false so that filterVisible applies the
        // permission check; a non-null query keeps the current flag.
        if (AppPreferences.getCanSearch() != 1) {
            boolean oldIgnore =  ContactTreeCache.getInstance().isIgnoreVisiblePermission();
            if (query == null) {
                ContactTreeCache.getInstance().ignoreVisiblePermission(false);
            }
            //过滤
            contactList = VisiblePermissionHelper.filterVisible(contactList, query);
            ContactTreeCache.getInstance().ignoreVisiblePermission(oldIgnore);
        }


        // HashSet.add returns false for a guid already seen, so a second contact with the same
        // guid is skipped. Because of the && short-circuit, a guid is recorded only once its
        // contact has matched.
        Set<String> addAccount = new HashSet<>();
        for (Contact contact : contactList){
            if((query == null || ContactSearch.hitContacts(contact, query)) && addAccount.add(contact.getGuid())) {
                ContactsContact v = isCheckBox?new DepartNumberContactsContact(contact):new ContactsContact(contact);
                items.add(v);
            }

            // The check runs after each contact, so a keyword search returns at most 50 items.
            // With a null query the whole list is returned.
            if (query != null && items.size() >= 50) {
                return items;
            }
        }
        return items;
    }

}
