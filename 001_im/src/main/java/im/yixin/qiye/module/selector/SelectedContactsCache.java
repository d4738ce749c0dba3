/*
 * Process-wide store of the contacts picked in the selector, held by a lazily created singleton.
 * toggleContact adds or removes a PhoneContact keyed by its contact id, or an ExternContact keyed
 * by its mobile number, in contactMap. The count and typed getters read that map. Because the
 * instance outlives any one screen, its contents last until clearAll empties both collections and
 * drops the meeting users.
 */
package im.yixin.qiye.module.selector;

import android.text.TextUtils;

import com.netease.service.sip.SipMeetingUserInterface;

import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.PhoneContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 选择器中已经选择的联系人缓存
 */

public class SelectedContactsCache {

    // key -> 联系人
    private HashMap<String, Object> contactMap = new HashMap<>();

    // 存储已经选中的联系人id
    private HashSet<String> contactIdSet = new HashSet<>();

    private List<SipMeetingUserInterface> meetingUsers;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * ensures that happens once.
     */
    private static class SingletonHolder {
        private static final SelectedContactsCache instance = new SelectedContactsCache();
    }

    public static SelectedContactsCache getInstance() {
        return SingletonHolder.instance;
    }

    public void clearAll() {
        contactMap.clear();
        contactIdSet.clear();
        if (meetingUsers != null) {
            meetingUsers = null;
        }
    }

    /**
     * Reads contactIdSet, which toggleContact never touches; containsContact checks the keys of
     * contactMap instead.
     */
    public boolean containsContactId(String contactId) {
        return contactIdSet.contains(contactId);
    }

    public ArrayList<ExternContact> getExternalContacts() {
        ArrayList<ExternContact> contacts = new ArrayList<>();
        for (Object object : contactMap.values()) {
            if (object instanceof ExternContact) {
                contacts.add((ExternContact) object);
            }
        }
        return contacts;
    }

    public ArrayList<PhoneContact> getPhoneContacts() {
        ArrayList<PhoneContact> contacts = new ArrayList<>();
        for (Object object : contactMap.values()) {
            if (object instanceof PhoneContact) {
                contacts.add((PhoneContact) object);
            }
        }
        return contacts;
    }

    /**
     * Phone and external contacts count together, one per distinct key.
     */
    public int getSelectedCount() {
        return contactMap.size();
    }

    public boolean containsContact(String uuid) {
        return contactMap.containsKey(uuid);
    }

    /**
     * 选中或者取消选中联系人
     * @param contact 通讯录联系人或外部联系人
     * @return 如果是选中，返回true，否则返回false
     */
    public boolean toggleContact(Object contact) {
        String uuid = null;
        if (contact instanceof PhoneContact) { // 通讯录
            PhoneContact phoneContact = (PhoneContact) contact ;
            uuid = phoneContact.getContactId();
        } else if (contact instanceof ExternContact) {
            uuid = ((ExternContact) contact).getMobile();
        }
        // Any other object type, or an empty key, changes nothing and returns false, the same
        // result as a removal. Toggling the same PhoneContact twice returns true, then false, and
        // leaves the map as it was.
        if (!TextUtils.isEmpty(uuid)) {
            if (containsContact(uuid)) {
                contactMap.remove(uuid);
                return false;
            } else {
                contactMap.put(uuid, contact);
                return true;
            }
        }
        return false;

    }


}
