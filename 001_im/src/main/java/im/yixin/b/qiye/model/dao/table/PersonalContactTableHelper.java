/*
 * Saves a personal address book received from the server into the personal_contact table and reads
 * it back. updatePersonalList is the entry point: it saves the groups through
 * PersonalGroupTableHelper, then savePersonal sorts contacts by state. Contacts with state 1 are
 * updated or inserted and all others are deleted by id, in one transaction. Afterward the static
 * listener, if set, is told the data changed. Reads return either only rows with state 1 or the
 * ids of every row.
 */
package im.yixin.b.qiye.model.dao.table;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.contact.DataUpdateListener;
import im.yixin.b.qiye.module.personal.entity.PersonalContact;
import im.yixin.b.qiye.module.personal.entity.PersonalGroup;
import im.yixin.b.qiye.network.http.res.PersonalContactListResInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.log.LogHelper;

public class PersonalContactTableHelper {

    private final static String TAG = "PersonalContactTableHelper";

    /**
     * Shared by every caller; a later set replaces the earlier listener, and while it is null no
     * update is announced.
     */
    private static DataUpdateListener dataUpdateListener;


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
     * Unlike the other methods this one has no try, so a failing delete reaches the caller.
     */
    public static void deleteAll() {
        AppDbProvider dbProvider = new AppDbProvider();
        dbProvider.delete(MatchURI.PERSONAL_CONTACT, null, null);
    }

    /**
     * 查全部个人通讯录联系人
     */
    public static List<PersonalContact> queryAllPersonalContact() {
        AppDbProvider dbProvider = new AppDbProvider();
        // Only rows with state 1 are returned; rows stored with any other state are left out.
        Cursor cursor = dbProvider.query(
                MatchURI.PERSONAL_CONTACT,
                PersonalContactTable.selections,
                PersonalContactTable.Columns.STATE + "=1",
                null,
                null);
        List<PersonalContact> contacts = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PersonalContact entity = readTableRow(cursor);
                    contacts.add(entity);
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "queryAllPersonalContact:" + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        LogHelper.info(TAG, "queryAllPersonalContact:count=" + contacts.size());
        return contacts;
    }

    /**
     * 查询该用户所有通讯录的联系人id
     */
    public static HashSet<String> queryAllPersonalContactIds() {
        AppDbProvider dbProvider = new AppDbProvider();
        // Takes ids from every row whatever its state; the HashSet folds duplicate ids into one
        // entry.
        Cursor cursor = dbProvider.query(
                MatchURI.PERSONAL_CONTACT,
                new String[]{
                        PersonalContactTable.Columns.ID
                },
                null,
                null,
                null);
        HashSet<String> userIds = new HashSet<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                userIds.add(cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.ID)));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "queryAllPersonalContactIds:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }

        return userIds;
    }


    /**
     * getColumnIndex gives -1 for a missing column, so the cursor must be projected with
     * PersonalContactTable.selections. The Range lint warning is suppressed for that reason.
     */
    @SuppressLint("Range")
    @NonNull
    private static PersonalContact readTableRow(Cursor cursor) {
        PersonalContact entity = new PersonalContact();
        entity.setId((cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.ID))));
        entity.setOfficePhone(cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.OFFICE_PHONE)));
        entity.setHomePhone(cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.HOME_PHONE)));
        entity.setMobile(cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.MOBILE)));
        entity.setMobile2(cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.MOBILE2)));
        entity.setName(cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.NAME)));
        entity.setLogo(cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.LOGO)));
        entity.setSex(cursor.getInt(cursor.getColumnIndex(PersonalContactTable.Columns.SEX)));
        entity.setUid(cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.UID)));
        entity.setPosition(cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.POSITION)));
        entity.setSort(cursor.getInt(cursor.getColumnIndex(PersonalContactTable.Columns.SORT)));
        entity.setGroupId(cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.GROUP_ID)));
        entity.setSpellFull(cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.SPELL_FULL)));
        entity.setSpellSimple((cursor.getString(cursor.getColumnIndex(PersonalContactTable.Columns.SPELL_SIMPLE))));
        entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex(PersonalContactTable.Columns.UPDATE_TIME)));
        entity.setState(cursor.getInt(cursor.getColumnIndex(PersonalContactTable.Columns.STATE)));
        entity.setCreateTime(cursor.getLong(cursor.getColumnIndex(PersonalContactTable.Columns.CREATE_TIME)));
        return entity;
    }

    /**
     * groups must not be null; a group with a null contact list is skipped. Example: incoming
     * (a,1), (b,0), (c,1) with only a stored gives delete b, update a, insert c.
     */
    private static void savePersonal(List<PersonalGroup> groups) {
        AppDbProvider dbProvider = new AppDbProvider();
        SQLiteDatabase db = dbProvider.initDb(MatchURI.PERSONAL_CONTACT);

        HashSet<String> delContactIds = new HashSet<>();
        List<PersonalContact> updateContacts = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            List<PersonalContact> contacts = groups.get(i).getPersonalContacts();
            if (contacts != null) {
                for (PersonalContact entity : contacts) {
                    // State 1 means keep and any other state means delete. If the same id comes
                    // once with 1 and once with 0, the delete runs first and the upsert then
                    // restores the row.
                    if (entity.getState() == 1) {
                        updateContacts.add(entity);
                    } else {
                        delContactIds.add(entity.getId());
                    }
                }
            }
        }
        try {
            db.beginTransaction();

            if (delContactIds.size() > 0) {
                LogHelper.info(TAG, "delContacts size:" + delContactIds.size());
                // One placeholder per id, e.g. three ids give "id in (?,?,?)" with the ids bound
                // as arguments.
                String[] delArgs = delContactIds.toArray(new String[0]);
                dbProvider.delete(MatchURI.PERSONAL_CONTACT,
                        String.format("%s in (%s)", PersonalContactTable.Columns.ID,
                                TextUtils.join(",", Collections.nCopies(delArgs.length, "?"))),
                        delArgs);
                // Re-reads the whole table only to log it after the deletes.
                LogHelper.info("-->>", "delContacts after query =" + JSON.toJSONString(queryAllPersonalContact()));
            }

            if (updateContacts.size() > 0) {
                // Read once before the loop. Adding each inserted id below sends a repeat of the
                // same id in this batch to update instead of a second insert, since the id column
                // is not unique.
                HashSet<String> personalIds = queryAllPersonalContactIds();
                LogHelper.info(TAG, "updateContacts size:" + updateContacts.size());
                ContentValues values;
                for (PersonalContact entity : updateContacts) {
                    values = PersonalContactTable.getContentValues(entity);
                    if (personalIds.contains(entity.getId())) {
                        dbProvider.update(MatchURI.PERSONAL_CONTACT, values,
                                PersonalContactTable.Columns.ID + "=?",
                                new String[]{
                                        entity.getId()
                                }
                        );
                    } else {
                        personalIds.add(entity.getId());
                        dbProvider.insertOrReplace(MatchURI.PERSONAL_CONTACT, values);
                    }
                }

            }
            // Reached only when no step threw; endTransaction then commits. Otherwise the batch is
            // rolled back and the error is only logged.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            LogHelper.info(TAG, "updateUserInfos:" + e.getMessage());
        } finally {
            // A null db makes beginTransaction throw, which is caught and logged, so nothing is
            // written and endTransaction is skipped.
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public static void setDataUpdateListener(DataUpdateListener dataUpdateListener) {
        PersonalContactTableHelper.dataUpdateListener = dataUpdateListener;
    }

    /**
     * 更新个人通讯录
     */
    public static void updatePersonalList(PersonalContactListResInfo result) {
        // result and its group list must not be null; an empty list returns before the group
        // table, the contact table or the listener is touched.
        List<PersonalGroup> groups = result.getGroups();
        if(groups.isEmpty()){
            return;
        }

        //保存个人分组
        PersonalGroupTableHelper.updatePersonalGroupList(result);

        //保存该用户的个人通讯录
        savePersonal(groups);

        // Logs the whole stored contact list after saving, at the cost of one more query.
        LogHelper.info("-->>", JSON.toJSONString(queryAllPersonalContact()));
        // Called even if savePersonal rolled back, because savePersonal logs its errors without
        // rethrowing them.
        if (dataUpdateListener != null) {
            dataUpdateListener.onUpdate();
        }
    }


}
