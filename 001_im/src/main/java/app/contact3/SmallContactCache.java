/*
 * Memoises contact lookups by phone, source and type in one process-wide map held by a lazily
 * created singleton. Both load methods check the map first and fall back to a ContactSearcher
 * search when nothing is there. Only non-null results are stored, so a miss searches again on
 * every call.
 */
package app.contact3;

import com.netease.service.contact.SmallContact;

import app.contact.search.ContactSearcher;

import java.util.HashMap;
import java.util.Map;

public class SmallContactCache {

    private final Map<QueryPhoneParams, SmallContact> contacts = new HashMap<>();

    public static SmallContactCache getInstance() {
        return Holder.INSTANCE;
    }

    public Map<QueryPhoneParams, SmallContact> getContacts() {
        return contacts;
    }

    public SmallContact getContact(String phone) {
        // Uses a null source and type -1 as the key, so it shares entries with loadContact calls
        // made with those same values.
        return loadContact(phone, null, -1);
    }

    public SmallContact loadContact(String phone, String source, int type) {
        QueryPhoneParams key = new QueryPhoneParams(phone, source, type);
        SmallContact contact = contacts.get(key);
        if (contact == null) {
            contact = new ContactSearcher().findContactByType(phone, source, type);
        }
        if (contact != null) {
            contacts.put(key, contact);
        }
        return contact;
    }

    public SmallContact loadContactAlt(String phone, String source, int type) {
        QueryPhoneParams key = new QueryPhoneParams(phone, source, type);
        SmallContact contact = contacts.get(key);
        if (contact == null) {
            contact = new ContactSearcher().findContactByTypeNoPhone(phone, source, type);
        }
        if (contact != null) {
            contacts.put(key, contact);
        }
        return contact;
    }

    private static class Holder {
        private static final SmallContactCache INSTANCE = new SmallContactCache();
    }

}
