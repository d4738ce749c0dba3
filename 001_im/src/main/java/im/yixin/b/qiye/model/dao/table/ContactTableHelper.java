/*
 * Reads and writes rows of the contact table through AppDbProvider. It turns cursor rows into
 * Contact objects, and turns server responses (contact entries, user entries, batch user lists)
 * into inserts, updates, replaces and deletes. One person can own several rows that share a guid,
 * one per department membership. The fill helpers walk a cursor row by row and fold back-to-back
 * rows with the same guid into one Contact, keeping a DepInfo only for rows whose state is 1 or 5.
 * Sync methods take either a full replace path or an incremental path that first deletes entries
 * with status 2 and then writes the rest, each batch inside one transaction. A single static
 * listener, shared by all callers, is told about guid-based field changes and about load
 * completion.
 */
package im.yixin.b.qiye.model.dao.table;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;
import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.tree.Node;
import im.yixin.b.qiye.network.http.res.ContactResInfo;
import im.yixin.b.qiye.network.http.res.GetBetchUserInfoListResInfo;
import im.yixin.b.qiye.network.http.res.GetUserInfoListResInfo;
import im.yixin.b.qiye.network.http.res.UserResInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Every member is static, so the listener field is the only mutable state and it is shared by all
 * callers of this class.
 */
public class ContactTableHelper {
    private static final String TAG = "ContactTableHelper";
    /**
     * Holds four column values of one table row: userId, contactId, state and usertype.
     * updateUserInfos and saveSimpleContacts use it to check a user against the table without
     * loading a full Contact.
     */
    private static class ContactWrapper {
        String userId,contactId;
        int state;
        int userType;

        public ContactWrapper(String userId, String contactId, int state, int userType) {
            this.userId = userId;
            this.contactId = contactId;
            this.state = state;
            this.userType = userType;
        }
    }
    /**
     * Set through setContactUpdateListener, and only one listener is held at a time; while it is
     * null, the notifying methods skip the callback.
     */
    public static ContactUpdateListener contactUpdateListener;

    /**
     * Applies one sync response to the contact table, always with visible passed as 0. The full
     * path replaces rows from the contact list only and does not look at the user list. The
     * incremental path writes contact changes first and only then user changes, so that the userId
     * snapshot taken in updateUserInfos already contains rows added by this same response.
     */
    public static void updateUserContact(GetUserInfoListResInfo result, boolean isFull) {
        ArrayList<UserResInfo> userResInfos = result.getUl();
        List<ContactResInfo> contactInfos = result.getCl();

        // contactInfos must be non-null here, because its size is read for this log before
        // anything else runs.
        LogHelper.logPlain(TAG, String.format("start  updateUserContact  userResInfos %d   contactInfos %d", 0, contactInfos.size()));
        long begin = System.currentTimeMillis();
        // isFull=true goes through insert-or-replace without deleting anything. isFull=false
        // honours status 2 as a delete and compares against existing rows.
        if (isFull) { //全量
            LogHelper.logPlain(TAG, "Do insert new ContactInfos");
            replaceContactInfos(contactInfos, 0); //保存同事
        } else { //增量
            LogHelper.logPlain(TAG, "Do update ContactInfos");
            insertOrUpdateContactInfos(contactInfos, 0);//保存同事
            LogHelper.logPlain(TAG, "Do updateUserInfos");
            updateUserInfos(userResInfos);//更新同事的用户信息
        }
        long end = System.currentTimeMillis();
        LogHelper.logPlain(TAG, String.format("updateUserContact spend time %d ms", end - begin));
    }

    //根据GUID更新常用状态
    public static void updateOftenContact(String uid, int often) {
        // Every row with this guid is updated, so all department rows of the person get the same
        // isoften value.
        AppDbProvider appDbProvider = new AppDbProvider();
        try {
            ContentValues values = new ContentValues();
            values.put("isoften", often);
            appDbProvider.update(MatchURI.CONTACT, values, "guid=?", new String[]{uid});
            // The listener is reached only when the update did not throw. If the update throws,
            // the catch logs it and no one is notified.
            if(contactUpdateListener != null) {
                contactUpdateListener.onUpdateByGuid(uid);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "updateOftenContact(String uid,int often) " + e.getMessage());
        }
    }

    //根据GUID更新备注名
    public static void updateRemarkName(String uid, String remarkName) {
        // nick_name is the column that fillContact and fillSimpleContact read back as the remark
        // name. Writing it here changes the remark on every department row of this guid.
        AppDbProvider appDbProvider = new AppDbProvider();
        try {
            ContentValues values = new ContentValues();
            values.put("nick_name", remarkName);
            appDbProvider.update(MatchURI.CONTACT, values, "guid=?", new String[]{uid});
            if(contactUpdateListener != null) {
                contactUpdateListener.onUpdateByGuid(uid);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "updateRemarkName(String guid,String remark) " + e.getMessage());
        }
    }


    /**
     * Resets visible to 0 on every row, then sets it to 1 for each id in vcs. isvisible decides
     * which column the ids match: 1 matches guid, 2 matches contactId, and any other value leaves
     * every row at 0. Example: isvisible=2 and vcs={"c1","c2"} leaves only rows with contactId c1
     * or c2 at 1. A null vcs hides every row.
     */
    public static void updateVisible(int isvisible, String[] vcs) {
        AppDbProvider appDbProvider = new AppDbProvider();
        SQLiteDatabase db = appDbProvider.initDb(MatchURI.CONTACT);
        // The reset and all the marks run between beginTransaction and endTransaction.
        // setTransactionSuccessful is reached only when no update threw, so a failure part-way
        // does not leave a half-applied state.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("visible", 0);
            appDbProvider.update(MatchURI.CONTACT, values, null, null);
            if (vcs != null) {
                for (int i = 0; i < vcs.length; i++) {
                    ContentValues valuesv = new ContentValues();
                    valuesv.put("visible", 1);
                    String vc = vcs[i];
                    if (isvisible == 1) {
                        appDbProvider.update(MatchURI.CONTACT, valuesv, "guid=?", new String[]{vc});
                    } else if (isvisible == 2) {
                        appDbProvider.update(MatchURI.CONTACT, valuesv, "contactId=?", new String[]{vc});
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogHelper.info("updateVisible(String[] vc)", e.getMessage());
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Writes the given value into visible on every row. Unlike the array overload, this runs
     * without an explicit transaction, and any error is only logged.
     */
    public static void updateVisible(int userType) {
        AppDbProvider appDbProvider = new AppDbProvider();
        appDbProvider.initDb(MatchURI.CONTACT);
        try {
            ContentValues valuesv = new ContentValues();
            valuesv.put("visible", userType);
            appDbProvider.update(MatchURI.CONTACT, valuesv, null, null);
        } catch (Exception e) {
            LogHelper.info("updateVisible(boolean isVisible)", e.getMessage());
        }
    }

    //根据guid获取Contact
    public static Contact getContactByGuid(String guid) {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.selections, "guid=?", new String[]{guid}, null);
        Contact contact = null;
        try {
            if (cursor == null)
                return null;
            while (cursor.moveToNext()) {
                contact = fillContact(cursor, contact);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getContactByUserId  " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return contact;
    }

    //根据guid或userId获取Contact
    public static Contact getContactById(String userid) {
        AppDbProvider appDbProvider = new AppDbProvider();
        // The same value is matched against both guid and userId. When matching rows belong to
        // different guids, fillContact starts a new Contact at each guid change, so only the last
        // group read is returned.
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.selections, "guid = ? OR userId = ?",
                new String[]{userid, userid}, null, null);
        Contact contact = null;
        try {
            if (cursor == null)
                return null;
            while (cursor.moveToNext()) {
                contact = fillContact(cursor, contact);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getContactById  " + e.getMessage());
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return contact;
    }

    /**
     * With judge=true the lookup is by userId. With judge=false it is by contactId, and the first
     * match's guid is then used to query again, so the result carries all department rows of that
     * person instead of the single matching row.
     */
    public static Contact getContactById(String userid,boolean judge) {
        AppDbProvider appDbProvider = new AppDbProvider();
        String key=null;
        if(judge) {
            key="userId";
        }else{
            key="contactId";
        }
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.selections, key + "=?", new String[]{userid}, null);

        // If the contactId query finds nothing, the already-exhausted cursor stays in place. The
        // loop below then reads no row, and the method returns null.
        if(cursor!=null && !judge) {
            if (cursor.moveToNext()) {
                String guid = cursor.getString(cursor.getColumnIndex("guid"));
                // The first cursor is closed before it is replaced, because the finally block
                // below closes only the cursor held at that point.
                closeCursor(cursor);
                cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.selections, "guid=?", new String[]{guid}, null);
            }
        }
        Contact contact = null;
        try {
            if (cursor == null)
                return null;
            while (cursor.moveToNext()) {
                contact = fillContact(cursor, contact);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getContactByUserId  " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return contact;
    }

    /**
     * Reads only the rows with this contactId. Unlike getContactById(id, false), it does not
     * follow the guid, so department rows stored under other contactIds are not merged in.
     */
    public static Contact getContactByCid(String cid) {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.selections, "contactId=?", new String[]{cid}, null);
        Contact contact = null;
        try {
            if (cursor == null)
                return null;
            while (cursor.moveToNext()) {
                contact = fillContact(cursor, contact);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getContactByCid  " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return contact;
    }

    /**
     * Answers with a row count for the contactId, which costs one query per call; insertOrUpdate
     * calls it once per contact. On a read error it logs and answers false.
     */
    public static boolean hasContactByContactId(String contactId) {
        Cursor cursor = new AppDbProvider().query(MatchURI.CONTACT, new String[]{"contactId"}, "contactId=?",
                new String[]{contactId}, null);
        try {
            return cursor.getCount() > 0;
        } catch (Exception e) {
            LogHelper.info(TAG, "hasContactByContactId:" + e.getMessage());
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Exact equality against four phone columns. No sort order is given, so rows of one guid are
     * merged only where the cursor happens to return them next to each other.
     */
    public static List<Contact> exactQueryByNumber(String number) {
        AppDbProvider appDbProvider = new AppDbProvider();
        String where = "ecpPhoneCode = ? OR mobile1 = ? OR mobile2 = ? OR officephone = ?";
        String[] args = new String[]{number, number, number, number};
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.simpleSelections, where, args, null, null);
        Contact contact = null;
        List<Contact> contacts =new ArrayList<>(1);
        try {
            if (cursor == null)
                return contacts;
            while (cursor.moveToNext()) {
                contact = fillSimpleContact(cursor, contacts, contact);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getSimpleNotActiveContactsList:" + e.getMessage());

        } finally {
            closeCursor(cursor);
        }
        return contacts;

    }

    //生成CONTACT表的insert or replace语句，共31个字段
    private static String buildInsertOrReplaceSql() {
        StringBuffer sql = new StringBuffer();
        StringBuffer placeholders = new StringBuffer("(");
        // The loop count has to equal the number of column names appended below (10 + 9 + 12 =
        // 31). Adding a column means changing both, or the statement's values will not line up.
        for (int i = 0; i < 31; i++) {
            if (i != 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        placeholders.append(")");
        return sql.append("insert or replace into ").append(MatchURI.CONTACT.name()).append(" (")
                .append("contactId,userId,email,name,icon,state,departmentId,position,phone,sign,")
                .append("usertype,OPT_TAG,UPDE_TAG,bindmobile,isMobileVisible,nick_name,isoften,countryCode,extField,")
                .append("top,topTime,sex,visible,guid,pbxUserId,pbxPhone,pbxExtPhone,sort,jobNo,positionFlag,securityLevel")
                .append(") ").append("values ").append(placeholders.toString()).append(";").toString();
    }

    public static void clearDb() {
        // Deletes every contact row without telling the listener.
        new AppDbProvider().delete(MatchURI.CONTACT, null, null);
    }

    /**
     * Returns rows without a userId, built by fillSimpleContact. A read error yields the contacts
     * gathered so far.
     */
    public static List<Contact> getSimpleNotActiveContactsList() {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.simpleSelections, "userId IS NULL", null,
                "guid desc");
        Contact contact = null;
        List<Contact> contacts = new ArrayList<Contact>();
        try {
            if (cursor == null)
                return contacts;
            while (cursor.moveToNext()) {
                contact = fillSimpleContact(cursor, contacts, contact);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getSimpleNotActiveContactsList:" + e.getMessage());

        } finally {
            closeCursor(cursor);
        }
        return contacts;
    }


    /**
     * Returns contacts flagged with isoften=1. Each person has one merged entry, because the guid
     * order keeps their rows together.
     */
    public static final List<Contact> getOftenContacts() {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.simpleSelections, "isoften=1", null,
                "guid desc");
        Contact contact = null;
        List<Contact> contacts = new ArrayList<Contact>();
        try {
            if (cursor == null)
                return contacts;
            while (cursor.moveToNext()) {
                contact = fillSimpleContact(cursor, contacts, contact);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getOftenContacts:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return contacts;
    }


    /**
     * Returns every row that has a userId, merged per guid like the other simple lists. An empty
     * list is returned when the cursor is null.
     */
    public static List<Contact> getSimpleContactsList() {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.simpleSelections, "userId IS NOT NULL", null,
                "guid DESC");
        Contact contact = null;
        List<Contact> contacts = new ArrayList<Contact>();
        try {
            if (cursor == null)
                return contacts;
            while (cursor.moveToNext()) {
                contact = fillSimpleContact(cursor, contacts, contact);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getSimpleContactsList:" + e.getMessage());

        } finally {
            closeCursor(cursor);
        }
        return contacts;
    }

    //根据departmentID获取Contact
    public static List<Contact> getDepContacts(String did, ValueCallback<Contact> callback) {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.selections, "departmentId=?", new String[]{did},
                null);
        Contact contact = null;
        List<Contact> contacts = new ArrayList<Contact>();
        try {
            if (cursor == null)
                return contacts;
            while (cursor.moveToNext()) {
                contact = fillContact(cursor, contact);
                contacts.add(contact);
                if (callback != null) {
                    callback.onReceiveValue(contact);
                }
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getDepContacts" + e.getMessage());
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return contacts;
    }

    /**
     * Builds one Contact per row from the reduced simpleColumn projection, with no guid merging,
     * and logs the row count and elapsed time under a separate tag.
     */
    public static List<Contact> getDepContactsSimple() {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.simpleColumn, null, null, null);
        List<Contact> contacts = new ArrayList<Contact>();
        try {
            final long start = System.currentTimeMillis();
            while (cursor != null && cursor.moveToNext()) {
                contacts.add(fillContactSimple(cursor));
            }
            LogHelper.logPlain("ContactTreeCache", "queryDepContacts cost time: " + cursor.getCount() + " " + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            LogHelper.info(TAG, "getDepContacts" + e.getMessage());
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return contacts;
    }

    /**
     * For each contact, it checks whether its contactId already exists with a separate count
     * query, then updates that row with all of the contact's values or inserts a new one. A null
     * list is ignored. One exception ends the loop, and the whole batch is left uncommitted.
     */
    public static void insertOrUpdate(List<Contact> contacts) {
        if (contacts == null) {
            return;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        SQLiteDatabase db = appDbProvider.initDb(MatchURI.CONTACT);
        db.beginTransaction();
        try {
            for (Contact contact : contacts) {
                //更新
                if (hasContactByContactId(contact.getContactId())) {
                    appDbProvider.update(MatchURI.CONTACT, ContactTable.getContactAllContentValues(contact), "contactId=?",
                            new String[]{contact.getContactId()});
                } else {
                    //新增
                    appDbProvider.insert(MatchURI.CONTACT, ContactTable.getContactAllContentValues(contact));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogHelper.info(TAG, "insertOrUpdate:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The list must be non-null, because its size is read first; an empty list returns at once.
     * Every entry goes through insertOrReplace, and rows missing from the list are never deleted
     * here.
     */
    public static void replaceContactInfos(List<ContactResInfo> list, int visible) {
        if (list.size() == 0) {
            return;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        SQLiteDatabase db = appDbProvider.initDb(MatchURI.CONTACT);
        db.beginTransaction();
        try {
            // One ContentValues is handed to the converter for every entry. Each returned value is
            // written before the next entry is converted.
            ContentValues values = new ContentValues();
            for (int i = 0; i < list.size(); i++) {
                // The false flag selects the values used for a fresh insert.
                // insertOrUpdateContactInfos passes true when it updates a row that already
                // exists.
                ContentValues value = ContactTable.getContactInfoContentValues(values, list.get(i), visible, false);
                appDbProvider.insertOrReplace(MatchURI.CONTACT, value);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info(TAG, "replaceContactInfos:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    //更新用户信息
    public static void updateUserByUserId(Contact contact) {
        if (contact == null) {
            return;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        try {
            ContentValues value = ContactTable.getContactContentValues(contact);
            appDbProvider.update(MatchURI.CONTACT, value, "userId=?", new String[]{contact.getUserId()});
        } catch (Exception e) {
            LogHelper.info(TAG, "updateUserByUserId:" + e.getMessage());
        }
    }

    /**
     * 更新与同事的关系, 更新同事的用户信息
     */
    private static void updateUserInfos(List<UserResInfo> users) {
        // A null or empty list returns before any database work starts.
        if (users == null || users.isEmpty()) {
            return;
        }

        AppDbProvider appDbProvider = new AppDbProvider();
        SQLiteDatabase db = appDbProvider.initDb(MatchURI.CONTACT);
        List<String> removeIds = new ArrayList<String>();
        List<UserResInfo> updates = new ArrayList<UserResInfo>();

        // Users with status 2 are collected for deletion by userId. All other users are kept for a
        // change check against the table.
        for (UserResInfo ui : users) {
            if (ui.getS() == 2) {
                removeIds.add(ui.getI());
            } else {
                updates.add(ui);
            }
        }

        db.beginTransaction();
        try {
            if (removeIds.size() > 0) {
                LogHelper.info(TAG, "removedContacts size:" + removeIds.size());
                // Deletes every row of the removed users with one statement, of the form "userId
                // in (?,?,...)" with one placeholder per id.
                appDbProvider.delete(MatchURI.CONTACT, buildInClause("userId", removeIds.size()),
                        removeIds.toArray(new String[0]));
            }

            if (updates.size() > 0) {
                LogHelper.info(TAG, "updateContacts size:" + updates.size());
                // A snapshot of userId, contactId, state and usertype for the whole table, taken
                // once, so that each user below is checked without another query.
                HashMap<String, ContactWrapper> userIdMap = userIdToContact();
                LogHelper.info(TAG, "userIdMap size:" + userIdMap.size());

                ContentValues values = new ContentValues();
                String matchStr[] = new String[1];
                for (UserResInfo ui : updates) {
                    String userId = ui.getI();
                    ContactWrapper contactWrapper = userIdMap.get(userId);
                    // Only users already present in the table are written, and only when their
                    // state or user type differs. Example: row u1 has state 1 and usertype 0;
                    // incoming s=1, u=0 writes nothing, while s=3 triggers the update. Users
                    // absent from the table are not inserted here.
                    if (contactWrapper != null && (contactWrapper.state != ui.getS() || contactWrapper.userType != ui.getU())) {
                        LogHelper.info(TAG, "update user Info userId:" + userId);
                        // matchStr and values are reused across iterations, and each update
                        // finishes before the next user overwrites them.
                        matchStr[0] = userId;
                        ContentValues value = ContactTable.getUserInfoContentValues(values, ui);
                        appDbProvider.update(MatchURI.CONTACT, value, "userId=?", matchStr);
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogHelper.info(TAG, "updateUserInfos:" + e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Maps each userId to a ContactWrapper of its row. Rows sharing a userId, one per department,
     * overwrite each other, so the last row read wins. Rows with a null userId all land on the
     * null key. A read error returns the entries collected so far.
     */
    public static HashMap<String, ContactWrapper> userIdToContact() {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, new String[]{"userId", "contactId", "state", "usertype"},
                null, null, null);
        HashMap<String, ContactWrapper> contacts = new HashMap<String, ContactWrapper>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                String userId = cursor.getString(cursor.getColumnIndex("userId"));
                String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                int userType = cursor.getInt(cursor.getColumnIndex("usertype"));
                contacts.put(userId, new ContactWrapper(userId, contactId, state, userType));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "userIdToContact:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return contacts;
    }

    /**
     * The incremental contact sync, called with a non-zero last-update time. Status 2 entries are
     * deleted by contactId. Every other entry is inserted when its contactId is new, or partially
     * updated when it already exists. A null or empty list does nothing.
     */
    public static void insertOrUpdateContactInfos(List<ContactResInfo> list, int visible) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // A stored time of 0 sends every entry through insertOrReplace, whether or not its
        // contactId exists.
        long mLastUpdateContactTime = AppPreferences.getLastUpdateContactTime();
        AppDbProvider appDbProvider = new AppDbProvider();
        SQLiteDatabase db = appDbProvider.initDb(MatchURI.CONTACT);
        List<String> removedContacts = new ArrayList<String>();
        List<ContactResInfo> addContacts = new ArrayList<ContactResInfo>();

        for (ContactResInfo contact : list) {
            int status = contact.getS();
            if (status == 2) {
                removedContacts.add(contact.getC());
            } else {
                addContacts.add(contact);
            }
        }

        db.beginTransaction();
        try {
            if (removedContacts.size() > 0) {
                LogHelper.logPlain(TAG, "removedContacts " + removedContacts.size());
                // Deletes run before the id set is read, so a contactId that is both removed and
                // re-sent in one batch is treated as new and inserted again.
                appDbProvider.delete(MatchURI.CONTACT, buildInClause("contactId", removedContacts.size()),
                        removedContacts.toArray(new String[0]));
            }

            LogHelper.logPlain(TAG, "query all contactIds ");
            // This set of ids stands in for one existence query per entry. It is read inside the
            // transaction, after the deletes.
            HashSet<String> allContactsSet = queryAllContactIds();
            LogHelper.logPlain(TAG, "all contactIds size: " + allContactsSet.size());


            if (addContacts.size() > 0) {
                LogHelper.logPlain(TAG, "addContacts " + addContacts.size());
                ContentValues values = new ContentValues();
                for (int ix = 0; ix < addContacts.size(); ix++) {
                    final ContactResInfo info = addContacts.get(ix);
                    // An entry is fully inserted or replaced when no update time is stored yet or
                    // its contactId is unknown. Otherwise the existing row gets the update form of
                    // the values, selected by passing true.
                    if (mLastUpdateContactTime == 0 || !hasContactByContactId(allContactsSet, info.getC())) {
                        ContentValues value = ContactTable.getContactInfoContentValues(values, info, visible, false);
                        appDbProvider.insertOrReplace(MatchURI.CONTACT, value);
                    } else {
                        appDbProvider.update(MatchURI.CONTACT, ContactTable.getContactInfoContentValues(values, info, visible, true), "contactId=?",
                            new String[] {info.getC()});
                    }
                    // Adding the id after the write makes a later duplicate of the same contactId
                    // in this list take the update path. Example: new id c2 listed twice is
                    // inserted first, then updated.
                    allContactsSet.add(info.getC());
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogHelper.info(TAG, "insertOrUpdateContactInfos:" + e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Example: column "userId" with count 3 gives "userId in (?,?,?)". Callers use it only with a
     * count above zero and pass exactly that many arguments.
     */
    private static String buildInClause(String column, int count) {
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        return String.format("%s in (%s)", column, placeholders.toString());
    }

    /**
     * Checks the in-memory id set from queryAllContactIds instead of querying the table.
     */
    public static boolean hasContactByContactId(HashSet<String> allContactsSet, String targetContactId) {
        return allContactsSet.contains(targetContactId);
    }

    /**
     * Reads every contactId in the table into a set. A null cursor or a read error gives the ids
     * gathered so far, possibly none.
     */
    public static HashSet<String> queryAllContactIds() {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, new String[] {"contactId"}, null, null, null);
        HashSet<String> allContactsSet = new HashSet<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                allContactsSet.add(cursor.getString(cursor.getColumnIndex("contactId")));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "queryAllContactIds:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return allContactsSet;
    }

    /**
     * Folds one cursor row into contact. A matching guid merges the row into it, while a different
     * guid (or a null contact) starts a new Contact, which is returned. Example: guid g has row A
     * (state 3, dept d1) then row B (state 1, dept d2). After A the contact has no DepInfo, state
     * 3 and fields from A. After B it has DepInfo d2, state 1 and fields from B.
     */
    @SuppressLint("Range")
    @Nullable
    private static Contact fillContact(Cursor cursor, Contact contact) {
        Contact.DepInfo depInfo = new Contact.DepInfo();
        depInfo.setDepId(cursor.getString(cursor.getColumnIndex("departmentId")));
        depInfo.setContactId(cursor.getString(cursor.getColumnIndex("contactId")));
        depInfo.setTop(cursor.getInt(cursor.getColumnIndex("top")));
        depInfo.setTopTime(cursor.getLong(cursor.getColumnIndex("topTime")));
        depInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
        depInfo.setSecurityLevel(cursor.getInt(cursor.getColumnIndex("securityLevel")));
        depInfo.setPositionFlag(cursor.getInt(cursor.getColumnIndex("positionFlag")));
        depInfo.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        depInfo.setContactSort(cursor.getInt(cursor.getColumnIndex("sort")));
        String guid = cursor.getString(cursor.getColumnIndex("guid"));
        // TextUtils.equals treats two null guids as equal, so rows without a guid can merge into a
        // contact whose guid is null.
        if (contact != null && TextUtils.equals(contact.getGuid(), guid)) {
            if (depInfo.getState() == 1 || depInfo.getState() == 5) {
                contact.getDepInfos().add(depInfo);
            }
        } else {
            contact = new Contact();
            List<Contact.DepInfo> infos = new ArrayList<Contact.DepInfo>();
            if (depInfo.getState() == 1 || depInfo.getState() == 5) {
                infos.add(depInfo);
            }
            contact.setDepInfos(infos);
        }
        // Once a row with state 1 or 5 has set the contact's state, later rows of the same guid
        // can no longer change it. Before that, each row's state replaces the previous one.
        if (contact.getState() == null || (contact.getState() != 1 && contact.getState() != 5)) {
            contact.setState(depInfo.getState());
        }

        // Any row of the guid with isoften 1 marks the contact frequent, and later rows cannot
        // clear the flag.
        if (contact.getIsFrequentUser() != 1) {
            contact.setIsFrequentUser(cursor.getInt(cursor.getColumnIndex("isoften")));
        }

        // The first non-empty nick_name among the merged rows is kept as the remark name.
        if (TextUtils.isEmpty(contact.getRemarkName())) {
            contact.setRemarkName(cursor.getString(cursor.getColumnIndex("nick_name")));
        }
        // The full field copy runs for a row with state 1, or while the contact still has an empty
        // contactId. So a state 1 row overwrites fields taken from earlier rows of the same guid.
        if (depInfo.getState() == 1 || TextUtils.isEmpty(contact.getContactId())) {
            contact.setContactId(cursor.getString(cursor.getColumnIndex("contactId")));
            contact.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            contact.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            contact.setName(cursor.getString(cursor.getColumnIndex("name")));
            contact.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            contact.setPosition(cursor.getString(cursor.getColumnIndex("position")));
            contact.setMobile(cursor.getString(cursor.getColumnIndex("phone")));
            contact.setSign(cursor.getString(cursor.getColumnIndex("sign")));
            contact.setUserType(cursor.getInt(cursor.getColumnIndex("usertype")));
            contact.setOptTag(cursor.getInt(cursor.getColumnIndex("OPT_TAG")));
            contact.setUpdateTag(cursor.getLong(cursor.getColumnIndex("UPDE_TAG")));
            contact.setBindMobile(cursor.getString(cursor.getColumnIndex("bindmobile")));
            contact.setIsMobileVisible(cursor.getInt(cursor.getColumnIndex("isMobileVisible")));
            contact.setExtField(cursor.getString(cursor.getColumnIndex("extField")));
            contact.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
            // Visible is copied only from rows whose state is 1 or 5.
            if (depInfo.getState() == 1 || depInfo.getState() == 5) {
                contact.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            }
            contact.setCountryCode(cursor.getString(cursor.getColumnIndex("countryCode")));
            contact.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
            contact.setPbxUserId(cursor.getString(cursor.getColumnIndex("pbxUserId")));
            contact.setPbxPhone(cursor.getString(cursor.getColumnIndex("pbxPhone")));
            contact.setPbxExtPhone(cursor.getString(cursor.getColumnIndex("pbxExtPhone")));
            contact.setPositionFlag(cursor.getInt(cursor.getColumnIndex("positionFlag")));
            contact.setSecurityLevel(cursor.getInt(cursor.getColumnIndex("securityLevel")));
            contact.setJobNo(cursor.getString(cursor.getColumnIndex("jobNo")));
            contact.setEcpaccount(cursor.getString(cursor.getColumnIndex("ecpaccount")));
            contact.setEcpPhoneCode(cursor.getString(cursor.getColumnIndex("ecpPhoneCode")));
            contact.setMobile1(cursor.getString(cursor.getColumnIndex("mobile1")));
            contact.setMobile2(cursor.getString(cursor.getColumnIndex("mobile2")));
            contact.setMobileVpn(cursor.getString(cursor.getColumnIndex("mobileVpn")));
            contact.setOfficeAddr(cursor.getString(cursor.getColumnIndex("officeAddr")));
            contact.setOfficephone(cursor.getString(cursor.getColumnIndex("officephone")));
            contact.setOfficeVpn(cursor.getString(cursor.getColumnIndex("officeVpn")));
            contact.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            contact.setCompanyId(cursor.getString(cursor.getColumnIndex("companyId")));
            contact.setUserCompanyId(cursor.getString(cursor.getColumnIndex("userCompanyId")));
            contact.setNick(cursor.getString(cursor.getColumnIndex("nick")));
            contact.setStaffCode(cursor.getString(cursor.getColumnIndex("staffCode")));
            String name2 = cursor.getString(cursor.getColumnIndex("name2"));
            // An empty name2 in this row keeps any name2 already set from an earlier row.
            if(!TextUtils.isEmpty(name2)) {
                contact.setName2(name2);
            }
            contact.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
        }
        return contact;
    }

    @SuppressLint("Range")
    @Nullable
    private static Contact fillContactSimple(Cursor cursor) {
        Contact contact = new Contact();
        contact.setContactId(cursor.getString(cursor.getColumnIndex("contactId")));
        contact.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        contact.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
        Contact.DepInfo depInfo = new Contact.DepInfo();
        depInfo.setDepId(cursor.getString(cursor.getColumnIndex("departmentId")));
        depInfo.setContactId(contact.getContactId());
        depInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
        List<Contact.DepInfo> infos = new ArrayList<Contact.DepInfo>();
        if (depInfo.getState() == 1 || depInfo.getState() == 5) {
            infos.add(depInfo);
        }
        contact.setDepInfos(infos);
        // A fresh Contact goes through this check before any state is set, so it takes the row's
        // state.
        if (contact.getState() == null || (contact.getState() != 1 && contact.getState() != 5)) {
            contact.setState(depInfo.getState());
        }
        // contactId was set just above, so this block is entered only for state 1, or when the
        // row's contactId is empty. Visible is then read only for state 1 or 5. Example: a state 5
        // row with a contactId keeps visible unset.
        if (depInfo.getState() == 1 || TextUtils.isEmpty(contact.getContactId())) {
            if (depInfo.getState() == 1 || depInfo.getState() == 5) {
                contact.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            }
        }
        return contact;
    }

    @SuppressLint("Range")
    @NonNull
    private static Contact fillSimpleContact(Cursor cursor, List<Contact> contacts, Contact contact) {
        Contact.DepInfo depInfo = new Contact.DepInfo();
        depInfo.setDepId(cursor.getString(cursor.getColumnIndex("departmentId")));
        depInfo.setContactId(cursor.getString(cursor.getColumnIndex("contactId")));
        depInfo.setTop(cursor.getInt(cursor.getColumnIndex("top")));
        depInfo.setTopTime(cursor.getLong(cursor.getColumnIndex("topTime")));
        depInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
        depInfo.setSecurityLevel(cursor.getInt(cursor.getColumnIndex("securityLevel")));
        depInfo.setPositionFlag(cursor.getInt(cursor.getColumnIndex("positionFlag")));
        depInfo.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        depInfo.setContactSort(cursor.getInt(cursor.getColumnIndex("sort")));
        String guid = cursor.getString(cursor.getColumnIndex("guid"));
        // guid is checked for null first, so a row without a guid always starts a new contact.
        if (contact != null && guid != null && guid.equals(contact.getGuid())) {
            if (depInfo.getState() == 1 || depInfo.getState() == 5) {
                contact.getDepInfos().add(depInfo);
            }
        } else {
            contact = new Contact();
            List<Contact.DepInfo> infos = new ArrayList<Contact.DepInfo>();
            if (depInfo.getState() == 1 || depInfo.getState() == 5) {
                infos.add(depInfo);
            }
            // For a null department id, or one containing '#', setDepInfos is skipped, and the
            // prepared list is dropped.
            if (depInfo.getDepId() != null && !depInfo.getDepId().contains("#")) {
                contact.setDepInfos(infos);
            }
        }
        if (contact.getState() == null || (contact.getState() != 1 && contact.getState() != 5)) {
            contact.setState(depInfo.getState());
        }
        if (contact.getIsFrequentUser() != 1) {
            contact.setIsFrequentUser(cursor.getInt(cursor.getColumnIndex("isoften")));
        }
        if (TextUtils.isEmpty(contact.getRemarkName())) {
            contact.setRemarkName(cursor.getString(cursor.getColumnIndex("nick_name")));
        }

        // As in fillContact, the copy runs for a state 1 row, or while contactId is still empty.
        // This is also the only place a contact enters the result list.
        if (depInfo.getState() == 1 || TextUtils.isEmpty(contact.getContactId())) {
            contact.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            contact.setContactId(cursor.getString(cursor.getColumnIndex("contactId")));
            contact.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            contact.setName(cursor.getString(cursor.getColumnIndex("name")));
            contact.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            contact.setBindMobile(cursor.getString(cursor.getColumnIndex("bindmobile")));
            contact.setIsMobileVisible(cursor.getInt(cursor.getColumnIndex("isMobileVisible")));
            contact.setCountryCode(cursor.getString(cursor.getColumnIndex("countryCode")));
            contact.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            contact.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
            contact.setPosition(cursor.getString(cursor.getColumnIndex("position")));
            contact.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
            contact.setPbxUserId(cursor.getString(cursor.getColumnIndex("pbxUserId")));
            contact.setPbxPhone(cursor.getString(cursor.getColumnIndex("pbxPhone")));
            contact.setPbxExtPhone(cursor.getString(cursor.getColumnIndex("pbxExtPhone")));
            contact.setPositionFlag(cursor.getInt(cursor.getColumnIndex("positionFlag")));
            contact.setSecurityLevel(cursor.getInt(cursor.getColumnIndex("securityLevel")));
            contact.setJobNo(cursor.getString(cursor.getColumnIndex("jobNo")));
            contact.setEcpaccount(cursor.getString(cursor.getColumnIndex("ecpaccount")));
            contact.setEcpPhoneCode(cursor.getString(cursor.getColumnIndex("ecpPhoneCode")));
            contact.setMobile1(cursor.getString(cursor.getColumnIndex("mobile1")));
            contact.setMobile2(cursor.getString(cursor.getColumnIndex("mobile2")));
            contact.setMobileVpn(cursor.getString(cursor.getColumnIndex("mobileVpn")));
            contact.setOfficeAddr(cursor.getString(cursor.getColumnIndex("officeAddr")));
            contact.setOfficephone(cursor.getString(cursor.getColumnIndex("officephone")));
            contact.setOfficeVpn(cursor.getString(cursor.getColumnIndex("officeVpn")));
            contact.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            contact.setCompanyId(cursor.getString(cursor.getColumnIndex("companyId")));
            contact.setUserCompanyId(cursor.getString(cursor.getColumnIndex("userCompanyId")));
            contact.setStaffCode(cursor.getString(cursor.getColumnIndex("staffCode")));
            contact.setInBlackList(cursor.getInt(cursor.getColumnIndex("inBlackList")));
            contact.setNick(cursor.getString(cursor.getColumnIndex("nick")));
            contact.setName2(cursor.getString(cursor.getColumnIndex("name2")));
            contact.setNameFullSpell(cursor.getString(cursor.getColumnIndex("nameFullSpell")));
            contact.setNameSimpleSpell(cursor.getString(cursor.getColumnIndex("nameSimpleSpell")));
            contact.setNickFullSpell(cursor.getString(cursor.getColumnIndex("nickNameFullSpell")));
            contact.setNickSimpleSpell(cursor.getString(cursor.getColumnIndex("nickNameSimpleSpell")));
            // Called only after the name, nick and spelling columns have been copied into the
            // contact.
            contact.genNameT9Code();
            contacts.add(contact);
        }
        return contact;
    }

    /**
     * Tolerates a null cursor, and logs rather than throws when close fails, so finally blocks can
     * call it unconditionally.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogHelper.info(TAG, "closeCursor  " + e.getMessage());
            }
        }
    }

    /**
     * Substring search over eleven name, spelling and phone columns. Example: key "li" becomes
     * "%li%" for every placeholder. A '%' or '_' inside key acts as a LIKE wildcard. limit caps
     * cursor rows, not merged contacts, so fewer contacts than limit may come back.
     */
    public static List<Contact> query(String key, int limit) {
        AppDbProvider appDbProvider = new AppDbProvider();
        String where = "name LIKE ? OR nameFullSpell LIKE ? OR nameSimpleSpell LIKE ? OR "
                + "name2 LIKE ? OR nick LIKE ? OR nickNameFullSpell LIKE ?" + " OR "
                + "nickNameSimpleSpell LIKE ?" + " OR " + "ecpPhoneCode LIKE ?" + " OR " + "mobile1 LIKE ?"
                + " OR " + "mobile2 LIKE ?" + " OR " + "officephone LIKE ?";
        String word = "%" + key + "%";
        // Eleven copies of word, one per "?" in where; adding a searched column needs one more.
        String[] args = new String[] {word, word, word, word, word, word, word, word, word, word, word};
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.simpleSelections, where, args, null, String.valueOf(limit));
        Contact contact = null;
        List<Contact> contacts = new ArrayList<Contact>();
        try {
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                contact = fillSimpleContact(cursor, contacts, contact);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getSimpleNotActiveContactsList:" + e.getMessage());

        } finally {
            closeCursor(cursor);
        }
        return contacts;
    }

    /**
     * Exact match on the same four phone columns as exactQueryByNumber, with the row count capped
     * at size.
     */
    public static List<Contact> queryByNumberMatch(String number, int size) {
        AppDbProvider appDbProvider = new AppDbProvider();
        String where = "ecpPhoneCode = ? OR mobile1 = ? OR mobile2 = ? OR officephone = ?";
        String[] args = new String[]{number, number, number, number};
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.simpleSelections, where, args, null, String.valueOf(size));
        Contact contact = null;
        List<Contact> contacts = new ArrayList<Contact>();
        try {
            if (cursor == null)
                return contacts;
            while (cursor.moveToNext()) {
                contact = fillSimpleContact(cursor, contacts, contact);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getSimpleNotActiveContactsList:" + e.getMessage());

        } finally {
            closeCursor(cursor);
        }
        return contacts;
    }

    /**
     * Substring form of the number search. Example: "123" matches any of the four columns
     * containing 123, capped at size rows.
     */
    public static List<Contact> queryByNumber(String number, int size) {
        AppDbProvider appDbProvider = new AppDbProvider();
        String where =  "ecpPhoneCode LIKE ?"  + " OR " + "mobile1 LIKE ?"
            + " OR " + "mobile2 LIKE ?" + " OR " + "officephone LIKE ?";
        String word = "%" + number + "%";
        String[] args = new String[] {word, word, word, word};
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.simpleSelections, where, args, null, String.valueOf(size));
        Contact contact = null;
        List<Contact> contacts = new ArrayList<Contact>();
        try {
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                contact = fillSimpleContact(cursor, contacts, contact);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getSimpleNotActiveContactsList:" + e.getMessage());

        } finally {
            closeCursor(cursor);
        }
        return contacts;
    }

    /**
     * Full contact for a job number, merged per guid like the other single lookups. A read error
     * is dropped without a log, and the contact built so far is returned.
     */
    public static Contact queryContactByJobNo(String jobNo) {
        AppDbProvider appDbProvider = new AppDbProvider();
        String selection = "jobNo = ?";
        String[] selectionArgs = new String[] {jobNo};
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, ContactTable.selections, selection, selectionArgs, null, null);
        Contact contact = null;
        try {
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                contact = fillContact(cursor, contact);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return contact;
    }

    /**
     * Builds tree nodes for the people in one department, from rows with state 1 only. A row with
     * an empty userId is keyed by guid with type 3; other rows are keyed by userId with type 2.
     * The visible column value goes into the node twice, as the constructor's third argument and
     * through setVisible.
     */
    public static List<Node> getChildNodesByDepId(String did) {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor c = appDbProvider.query(MatchURI.CONTACT, new String[]{"userId", "guid", "visible", "state"},
                "departmentId=?", new String[]{did}, null);
        List<Node> nodes = new ArrayList<Node>();
        if (c == null) {
            return nodes;
        }
        try {
            while (c.moveToNext()) {
                int uType = c.getInt(c.getColumnIndex("visible"));
                String userId=c.getString(c.getColumnIndex("userId"));
                String guid=c.getString(c.getColumnIndex("guid"));
                if (c.getInt(c.getColumnIndex("state")) == 1) {
                    Node node=null;
                    //未激活的同事用guid作为节点id
                    if(TextUtils.isEmpty(userId)){
                        node=new Node(guid, 3, uType);
                    }else {
                        node = new Node(userId, 2, uType);
                    }
                    node.setVisible(uType);
                    nodes.add(node);
                }
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getChildNodesByDepId  " + e.getMessage());
        } finally {
            closeCursor(c);
        }
        return nodes;
    }

    /**
     * Counts table rows, not people, so someone in two departments is counted twice. On failure it
     * logs and returns 0.
     */
    public static int queryContactsCount() {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor cursor = appDbProvider.query(MatchURI.CONTACT, null, null, null, null);
        try {
            return cursor.getCount();
        } catch (Exception e) {
            LogHelper.info(TAG, "findContactsCount:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }


    /**
     * Writes users from a batch lookup. Contacts that carry a guid, or have no userId, are
     * skipped. Users already in the table have all their rows updated; unknown users are inserted
     * or replaced. An empty or null contact list returns at once.
     */
    public static void saveSimpleContacts(GetBetchUserInfoListResInfo result) {
        if (result.getContacts() == null || result.getContacts().size() == 0) {
            return;
        }

        AppDbProvider appDbProvider = new AppDbProvider();
        SQLiteDatabase db = appDbProvider.initDb(MatchURI.CONTACT);
        db.beginTransaction();
        try {
            // One snapshot, taken before the loop, is used to decide update versus insert for
            // every contact.
            HashMap<String, ContactWrapper> userIdMap = userIdToContact();
            String matchStr[] = new String[1];
            for (int i = 0; i < result.getContacts().size(); i++) {
                Contact ct = (Contact) result.getContacts().get(i);
                //非公司内
                if (!TextUtils.isEmpty(ct.getGuid()) || TextUtils.isEmpty(ct.getUserId())) continue;
                ContentValues value = ContactTable.getSimpleContactAllContentValues(ct);
                String userId = ct.getUserId();
                ContactWrapper wrapper = userIdMap.get(userId);
                if(wrapper != null) {
                    matchStr[0]=userId;
                    // State is dropped for an existing user, so this update keeps the state column
                    // already stored. Only the insert path writes state from the batch data.
                    value.remove("state");
                    appDbProvider.update(MatchURI.CONTACT, value, "userId=?",
                            matchStr);
                } else {
                    LogHelper.info(TAG, "insertOrReplace user Info userId:" + userId);
                    appDbProvider.insertOrReplace(MatchURI.CONTACT,value);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info(TAG, "saveSimpleContacts:"+e.getMessage());
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Replaces whatever listener was set before. Passing null stops the notifications.
     */
    public static void setContactUpdateListener(ContactUpdateListener listener) {
        contactUpdateListener = listener;
    }

    /**
     * Forwards to the listener's onLoadFinishUpdate, which does nothing unless overridden. Nothing
     * happens when no listener is set.
     */
    public static void loadFinishUpdate() {
        if (contactUpdateListener != null) {
            contactUpdateListener.onLoadFinishUpdate();
        }
    }


    /**
     * Same full or incremental choice as updateUserContact, for contact entries only. Here a null
     * or empty list returns before anything is logged.
     */
    public static void updateContact(List<ContactResInfo> result, boolean isFull) {
        if (result == null || result.size() == 0) {
            return;
        }
        LogHelper.logPlain(TAG, String.format("start  updateUserContact  userResInfos %d   contactInfos %d", 0, result.size()));
        long begin = System.currentTimeMillis();
        if (isFull) { //全量
            LogHelper.logPlain(TAG, "Do insert new ContactInfos");
            replaceContactInfos(result, 0); //保存同事
        } else { //增量
            LogHelper.logPlain(TAG, "Do update ContactInfos");
            insertOrUpdateContactInfos(result, 0);//保存同事
        }
        long end = System.currentTimeMillis();
        LogHelper.logPlain(TAG, String.format("updateUserContact spend time %d ms", end - begin));
    }

    /**
     * Of these callbacks, this class invokes only onUpdateByGuid and onLoadFinishUpdate. The
     * latter has an empty default, so implementers need not provide it.
     */
    public interface ContactUpdateListener {
        void onUpdate();

        void onUpdateByUid(String uid);

        void onUpdateByGuid(String guid);

        default void onLoadFinishUpdate() {
        }
    }
}
