/*
 * Keeps a process-wide LRU cache of up to 1024 phone contacts, keyed by contact id, filled from
 * PhoneNumberDataProvider. A lookup by number first checks READ_CONTACTS permission, then tries
 * the cache. On a miss it queries every contact, caches them all and looks the number up again.
 */
package im.yixin.b.qiye.module.contact;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.LruCache;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.provider.PhoneNumberDataProvider;

import java.util.List;

public class PhoneContactsDataCache {

    private LruCache<String, PhoneContact> phoneContactLruCache = new LruCache<>(1024);

    private PhoneContactsDataCache() {
    }

    /**
     * The nested class is initialized on the first getInstance call, which creates the single
     * instance lazily with JVM-guaranteed once-only setup.
     */
    public static class Holder {
        static final PhoneContactsDataCache INSTANCE = new PhoneContactsDataCache();
    }

    public static PhoneContactsDataCache getInstance() {
        return Holder.INSTANCE;
    }

    public void addPhoneContact(PhoneContact phoneContact) {
        if (phoneContact == null) {
            return;
        }
        String phone = phoneContact.getContactId();
        synchronized (phoneContactLruCache) {
            // Contacts with an empty id are skipped because the id is the cache key.
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            phoneContactLruCache.put(phone, phoneContact);
        }
    }

    public void addPhoneContacts(List<PhoneContact> phoneContacts) {

        for (int i = 0; i < phoneContacts.size(); i++) {
            PhoneContact phoneContact = phoneContacts.get(i);
            if (phoneContact != null) {
                addPhoneContact(phoneContact);
            }
        }
    }

    public List<PhoneContact> getAllPhoneContact() {
        return PhoneNumberDataProvider.query(null);
    }

    public PhoneContact getPhoneContactByNum(String phoneNumber) {

        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }

        // 手机未授权读联系人权限 不返回缓存
        if (AppCache.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        PhoneContact phoneContact = phoneContactLruCache.get(phoneNumber);

        if (phoneContact != null) {
            return phoneContact;
        }

        // A miss reloads the whole contact list, so a number absent from the device still costs a
        // full query each time and returns null.
        List<PhoneContact> phoneContacts = PhoneNumberDataProvider.query(null);

        addPhoneContacts(phoneContacts);

        return phoneContactLruCache.get(phoneNumber);
    }
}
