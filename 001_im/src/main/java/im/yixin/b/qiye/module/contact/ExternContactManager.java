/*
 * Keeps two kinds of external contacts in memory, personal (type 1) and company (type 2), each in
 * its own map keyed by contact id, and mirrors changes into the database table. loadExternContacts
 * fills the maps from the table. Fetch responses pass through updateLocalExternContact or
 * updateCompanyExternContact into updateExternContact, which splits incoming contacts into add,
 * update and remove lists, applies them to the map and hands the lists to
 * ExternContactTableHelper. The stored timetag advances only when that write reports success.
 * Readers get either the cached instances directly or cloned, sorted copies.
 */
package im.yixin.b.qiye.module.contact;

import android.text.TextUtils;
import android.util.ArrayMap;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.model.dao.table.ExternContactTableHelper;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.network.http.res.FetchExternContactResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.preferences.AppPreferences;

public class ExternContactManager {
    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily without explicit locking.
     */
    private static class ExternContactManagerHolder {
        private static final ExternContactManager INSTANCE = new ExternContactManager();
    }

    /**
     * Holds type 1 contacts, keyed by contact id. Fetch replies change both maps on the request threads while screens
     * read them on the main thread, so the methods that touch them are synchronized.
     */
    private ArrayMap<Long, ExternContact> localContactIds = new ArrayMap();           // 个人外部联系人
    /**
     * Type 2 counterpart of localContactIds, guarded by the same instance lock.
     */
    private ArrayMap<Long, ExternContact> companyContactIds = new ArrayMap();         // 公司外部联系人

    private ExternContactManager() {
    }

    public static ExternContactManager getInstance() {
        return ExternContactManagerHolder.INSTANCE;
    }

    /**
     * Deletes every row of the given type through the content provider and returns how many were
     * removed. The caller clears the in-memory map separately.
     */
    private int clearExternContactsDao(int type) {
        return new AppDbProvider().delete(
                MatchURI.EXTERN_CONTACT,
                "type = ? ",
                new String[]{String.valueOf(type)});
    }

    /**
     * Static and not synchronized itself; its callers hold the instance lock while it iterates.
     * Null values are skipped, each entry goes through clone(), and the list is ordered by
     * ExternContact's natural ordering.
     */
    private static List<ExternContact> findExternContacts(Map<Long, ExternContact> itemsMap) {
        List<ExternContact> ExternContacts = new ArrayList<>();
        if (itemsMap != null) {
            for (Map.Entry<Long, ExternContact> entry : itemsMap.entrySet()) {
                ExternContact item = entry.getValue();
                if (item != null) {
                    ExternContacts.add(item.clone());
                }
            }
        }
        Collections.sort(ExternContacts);

        return ExternContacts;
    }

    /**
     * Returns whatever the table helper reports, and that result decides whether the caller stores
     * the timetag.
     */
    private boolean saveExternContact(int type, List<ExternContact> addList, List<ExternContact> updateList, List<ExternContact> deleteList) {
        System.out.println("saveExternContact type = " + type + "   addList : " + (addList == null ? 0 : addList.size()) + "   updateList: " + (updateList == null ? 0 : updateList.size()) + "  removeList: " + (deleteList == null ? 0 : deleteList.size()));
        return ExternContactTableHelper.daoExternContacts(type, addList, updateList, deleteList);
    }

    /**
     * Only the maps are emptied. Database rows stay and come back on the next loadExternContacts.
     */
    public synchronized void clearData() {
        localContactIds.clear();
        companyContactIds.clear();
    }

    /**
     * Name and mobile must both match exactly, and empty input for either returns null. The first
     * match in map order wins, and the cached instance itself is returned.
     */
    public synchronized ExternContact findLocalExternContact(String name, String mobile) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)) {
            return null;
        }
        for (Map.Entry<Long, ExternContact> e : localContactIds.entrySet()) {
            ExternContact item = e.getValue();
            if (item != null && TextUtils.equals(name, item.getName())
                    && TextUtils.equals(mobile, item.getMobile())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Unlike getCompanyExternContacts, this returns the cached instances in map order without
     * cloning or sorting, so changes made to them show up in the cache.
     */
    public synchronized List<ExternContact> getAllCompanyContacts() {
        List<ExternContact> contacts = new ArrayList<>();
        for (Map.Entry<Long, ExternContact> entry : companyContactIds.entrySet()) {
            contacts.add(entry.getValue());
        }
        return contacts;
    }

    public synchronized List<ExternContact> getAllLocalContacts() {
        List<ExternContact> contacts = new ArrayList<>();
        for (Map.Entry<Long, ExternContact> entry : localContactIds.entrySet()) {
            contacts.add(entry.getValue());
        }
        return contacts;
    }

    public synchronized List<ExternContact> getCompanyExternContacts() {
        return findExternContacts(companyContactIds);
    }

    public synchronized List<ExternContact> getLocalExternContacts() {
        return findExternContacts(localContactIds);
    }

    /**
     * The maps are not cleared first. Rows overwrite entries with the same id, and any other
     * entries already in memory remain.
     */
    public synchronized void loadExternContacts() {
        // 1：个人外部联系人
        List<ExternContact> contactsLocal = ExternContactTableHelper.selectExternContactsByType(1);
        for (ExternContact contact : contactsLocal) {
            localContactIds.put(contact.getId(), contact);
        }

        // 2：公司外部联系人
        List<ExternContact> contactsCompany = ExternContactTableHelper.selectExternContactsByType(2);
        for (ExternContact contact : contactsCompany) {
            companyContactIds.put(contact.getId(), contact);
        }
    }

    /**
     * The company timetag is stored only on success, and an empty contact list also counts as
     * success.
     */
    public void updateCompanyExternContact(FetchExternContactResp resp) {
        if (resp == null) {
            return;
        }

        boolean success = updateExternContact(2, resp.getDataType(), resp.getExtCompanyContactList());
        if (success) {
            AppPreferences.setExternContactCompanyTimestamp(resp.getTimetag());
        }
    }

    /**
     * Runs under the instance lock for both the map changes and the database write.
     */
    public synchronized boolean updateExternContact(int type, int dataType, List<ExternContact> contacts) {
        // Null or empty input returns true without touching anything, so a full-refresh reply with
        // no contacts leaves existing data in place.
        if (contacts == null || contacts.size() == 0) {
            return true;
        }

        // Any type other than 1 selects the company map.
        ArrayMap<Long, ExternContact> typeContactIds = (type == 1 ? localContactIds : companyContactIds);

        // dataType 为 2 时先清空已有数据
        if (dataType == 2) {
            // Full refresh: both the map and that type's rows are dropped first, so incoming
            // contacts are treated as new unless the same id appears twice in the list.
            typeContactIds.clear();

            int daoClearAllCount = clearExternContactsDao(type);
            System.out.println("daoClearAllCount = " + daoClearAllCount);
        }

        List<ExternContact> addList = new ArrayList<>();
        List<ExternContact> updateList = new ArrayList<>();
        List<ExternContact> removeList = new ArrayList<>();

        int count = contacts.size();
        for (int i = 0; i < count; i++) {
            ExternContact contact = contacts.get(i);
            // Null entries and ids of zero or below are skipped.
            if (contact == null || contact.getId() <= 0) {
                continue;
            }

            contact.getUniqueId();
            // state 1：新增或更新，2：删除
            if (contact.getState() == ExternContact.STATE_ADD_OR_UPDATE) {
                // Example: with id 5 cached and a reply holding id 5 (add or update), id 7 (add or
                // update) and id 9 (remove), id 5 goes to updateList, 7 to addList and 9 to
                // removeList. The map then holds the new 5 and 7 objects and no 9.
                if (typeContactIds.get(contact.getId()) != null) {
                    ExternContact old = typeContactIds.get(contact.getId());

                    updateList.add(contact);

                    // The old entry is removed and the incoming object is put under the same id,
                    // so the map ends up holding the new instance.
                    typeContactIds.remove(old.getId());
                } else {
                    addList.add(contact);
                }

                typeContactIds.put(contact.getId(), contact);
            } else if (contact.getState() == ExternContact.STATE_REMOVE) {
                // A removal is queued even when the id was not cached. Any state other than the
                // two constants is ignored.
                removeList.add(contact);

                typeContactIds.remove(contact.getId());
            }
        }

        // The map has already changed before this write; the write's result only decides whether
        // the caller stores the timetag.
        return saveExternContact(type, addList, updateList, removeList);
    }

    /**
     * Personal counterpart of updateCompanyExternContact, using type 1 and the local timetag.
     */
    public void updateLocalExternContact(FetchExternContactResp resp) {
        if (resp == null) {
            return;
        }

        boolean success = updateExternContact(1, resp.getDataType(), resp.getExtPersonalContactList());
        if (success) {
            AppPreferences.setExternContactLocalTimestamp(resp.getTimetag());
        }
    }
}
