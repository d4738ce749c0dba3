/*
 * Builds the often-contacts section: frequent contacts from the contact table with duplicates
 * removed, then the special often contacts, then label items. It returns an empty list until the
 * visible-update time is non-zero. The empty-state label is added only when no contact item was
 * produced, and the often-contact label is always appended last.
 */
package im.yixin.b.qiye.module.contact.provider;

import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.item.LabelItemFactory;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.search.SpecialContactHelper;
import im.yixin.biz.qiye.module.recent.RecentFileAssist;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.preferences.AppPreferences;

public class OftenContactsDataProvider {

    public static List<BaseContactItem> provider() {
        if (AppPreferences.getVisibleUpdateTime() == 0) {
            return new ArrayList<>(0);
        }
        List<BaseContactItem> items = new ArrayList<>();
        List<ContactsContact> contacts = query();
        boolean closeClientAssistant = AppPreferences.isCloseClientFileAssistantOpen();
        for (ContactsContact contact : contacts) {
            // The current account's own entry is skipped unless the close-client-file-assistant
            // preference is on.
            if (RecentFileAssist.isCurrentAccount(contact.getContactId()) && !closeClientAssistant) {
                continue;
            }
            items.add(new ContactItem(contact, ItemTypes.CONTACT));
        }
        items.addAll(SpecialContactHelper.getSpecialOftenContact());

        // This empty check runs before the trailing label is added, so zero contacts yields
        // exactly [empty label, often-contact label].
        if (items.size() == 0) {
            items.add(LabelItemFactory.createOftenContactEmpty());
        }
        items.add(LabelItemFactory.createOftenContact());
        return items;
    }

    /**
     * Removes duplicates by guid and keeps the first occurrence in table order; Set.add returns
     * false for a guid already seen.
     */
    private static List<ContactsContact> query() {
        List<Contact> contacts = ContactTableHelper.getOftenContacts();
        List<ContactsContact> ret = new ArrayList<>(contacts.size());
        Set<String> ids = new HashSet<>();
        for (Contact contact : contacts) {
            if (ids.add(contact.getGuid()))
                ret.add(new ContactsContact(contact));
        }
        return ret;
    }
}
