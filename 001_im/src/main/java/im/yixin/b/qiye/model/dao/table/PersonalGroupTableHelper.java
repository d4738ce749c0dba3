/*
 * Reads and writes personal contact groups through AppDbProvider, using the column names from
 * PersonalGroupTable. updatePersonalGroupList is the entry point for a server response. It hands
 * the group list to savePersonalGroup, which inside one transaction deletes groups whose state is
 * not 1 and updates or inserts the rest. The queries return either active groups (state 1) for
 * display or every stored id for the save step's existence check. The queries and the save step
 * each create a new AppDbProvider, and cursors are closed through closeCursor even when reading
 * fails.
 */
package im.yixin.b.qiye.model.dao.table;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.personal.entity.PersonalGroup;
import im.yixin.b.qiye.network.http.res.PersonalContactListResInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.log.LogHelper;

public class PersonalGroupTableHelper {

    private static final String TAG = "PersonalGroupTableHelper";

    /**
     * Close failures are logged and swallowed, so a finally block that calls this never throws
     * over the method's result.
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
     * A null where clause deletes every row in the table.
     */
    public static void deleteAll() {
        AppDbProvider dbProvider = new AppDbProvider();
        dbProvider.delete(MatchURI.PERSONAL_GROUP, null, null);
    }


    public static List<PersonalGroup> queryAllPersonalGroup() {
        AppDbProvider dbProvider = new AppDbProvider();
        // Only rows with state 1 are returned, newest createTime first.
        Cursor cursor = dbProvider.query(MatchURI.PERSONAL_GROUP, PersonalGroupTable.selections, PersonalGroupTable.Columns.STATE + "=1", null, PersonalGroupTable.Columns.CREATE_TIME + " DESC");
        List<PersonalGroup> groups = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    groups.add(readTableRow(cursor));
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "queryAllPersonalGroup:" + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        LogHelper.info(TAG, "queryAllPersonalGroup:count=" + groups.size());
        return groups;
    }


    public static HashSet<String> queryAllPersonalGroupIds() {
        AppDbProvider dbProvider = new AppDbProvider();
        // Unlike queryAllPersonalGroup, this applies no state filter, so every stored id is
        // returned. A null cursor gives an empty set.
        Cursor cursor = dbProvider.query(MatchURI.PERSONAL_GROUP, new String[]{PersonalGroupTable.Columns.ID}, null, null, null);
        HashSet<String> ids = new HashSet<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndex(PersonalGroupTable.Columns.ID)));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "queryAllPersonalGroupIds:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return ids;
    }


    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so the cursor must come from a
     * query that projects every column in PersonalGroupTable.selections. The annotation only
     * silences that lint check.
     */
    @SuppressLint("Range")
    @NonNull
    private static PersonalGroup readTableRow(Cursor cursor) {
        PersonalGroup outsourcingGroup = new PersonalGroup();
        outsourcingGroup.setId(cursor.getString(cursor.getColumnIndex(PersonalGroupTable.Columns.ID)));
        outsourcingGroup.setUid(cursor.getString(cursor.getColumnIndex(PersonalGroupTable.Columns.UID)));
        outsourcingGroup.setName(cursor.getString(cursor.getColumnIndex(PersonalGroupTable.Columns.NAME)));
        outsourcingGroup.setSort(cursor.getInt(cursor.getColumnIndex(PersonalGroupTable.Columns.SORT)));
        outsourcingGroup.setState(cursor.getInt(cursor.getColumnIndex(PersonalGroupTable.Columns.STATE)));
        outsourcingGroup.setCreateTime(cursor.getLong(cursor.getColumnIndex(PersonalGroupTable.Columns.CREATE_TIME)));
        outsourcingGroup.setUpdateTime(cursor.getLong(cursor.getColumnIndex(PersonalGroupTable.Columns.UPDATE_TIME)));
        outsourcingGroup.setCreator(cursor.getString(cursor.getColumnIndex(PersonalGroupTable.Columns.CREATOR)));
        outsourcingGroup.setParentGroupId(cursor.getString(cursor.getColumnIndex(PersonalGroupTable.Columns.PARENT_GROUP_ID)));
        return outsourcingGroup;
    }


    private static void savePersonalGroup(List<PersonalGroup> friendGroupList) {
        AppDbProvider dbProvider = new AppDbProvider();
        SQLiteDatabase db = dbProvider.initDb(MatchURI.PERSONAL_GROUP);
        Set<String> delGroup = new HashSet<>();
        List<PersonalGroup> updateGroups = new ArrayList<>();
        // Groups with state 1 are kept for writing. Any other state marks the id for deletion, and
        // repeated ids collapse in the set.
        for (PersonalGroup g : friendGroupList) {
            if (g.getState() == 1) {
                updateGroups.add(g);
            } else {
                delGroup.add(g.getId());
            }
        }

        try {
            db.beginTransaction();
            if (delGroup.size() > 0) {
                LogHelper.info(TAG, "delGroup size:" + delGroup.size());
                List<String> delIds = new ArrayList<>();
                for (String id : delGroup) {
                    // Null ids are dropped, so no null is bound as an argument.
                    if (id != null) {
                        delIds.add(id);
                    }
                }
                if (delIds.size() > 0) {
                    // ids are bound as arguments instead of being joined into the SQL
                    String placeholders = TextUtils.join(",", Collections.nCopies(delIds.size(), "?"));
                    dbProvider.delete(MatchURI.PERSONAL_GROUP, String.format("%s in (%s)", PersonalGroupTable.Columns.ID, placeholders), delIds.toArray(new String[0]));
                }
            }
            if (updateGroups.size() > 0) {
                // Existing ids are read once before the loop rather than once per group.
                HashSet<String> oldIds = queryAllPersonalGroupIds();
                LogHelper.info(TAG, "updateGroups size:" + updateGroups.size());
                for (PersonalGroup g : updateGroups) {
                    ContentValues cv = PersonalGroupTable.getContentValues(g);
                    if (oldIds.contains(g.getId())) {
                        dbProvider.update(MatchURI.PERSONAL_GROUP, cv, PersonalGroupTable.Columns.ID + "=?", new String[]{g.getId()});
                    } else {
                        // Recording the id means a later group in the same list with this id is
                        // updated rather than inserted a second time.
                        oldIds.add(g.getId());
                        dbProvider.insertOrReplace(MatchURI.PERSONAL_GROUP, cv);
                    }
                }
            }
            // This is reached only when no step threw. Without it, endTransaction rolls the
            // transaction back.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            // Errors are logged, not rethrown, so a caller cannot tell a failed save from a
            // successful one.
            LogHelper.info(TAG, "saveFriendGroup:" + e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }


    public static void updatePersonalGroupList(PersonalContactListResInfo res) {
        List<PersonalGroup> personalGroups = res.getGroups();
        // An empty list returns before any database work, so it neither deletes nor writes
        // anything.
        if (personalGroups.isEmpty()) {
            return;
        }
        PersonalGroupTableHelper.savePersonalGroup(personalGroups);
    }

}
