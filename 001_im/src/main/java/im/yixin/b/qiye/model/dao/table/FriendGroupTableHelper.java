/*
 * Reads and writes friend groups in friend_group through AppDbProvider. For a server response,
 * updateFriendGroupList optionally clears the table, then saveFriendGroup splits the groups by
 * state. It deletes those not in state 1 and writes the rest inside one transaction.
 * queryAllFriendGroup and queryAllFriendGroupIds read rows back, and the id set also decides
 * between update and insertOrReplace while saving. Every method creates its own AppDbProvider, and
 * cursors are closed through closeCursor.
 */
package im.yixin.b.qiye.model.dao.table;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.network.http.res.GetFriendsListResInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.log.LogHelper;
import app.model.FriendGroup;

public class FriendGroupTableHelper {

    private static final String TAG = "FriendGroupTableHelper";

    /**
     * A failure while closing is logged and swallowed, so the callers' finally blocks do not throw
     * from here.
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

    public static int deleteAll() {
        AppDbProvider provider = new AppDbProvider();
        // Stays -1 when the provider throws, which tells a failed delete apart from a count of
        // zero.
        int deleteCount = -1;
        try {
            deleteCount = provider.delete(MatchURI.FRIEND_GROUP, null, null);
            LogHelper.info("-->>FRIEND_GROUP", "deleteAll count=" + deleteCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteCount;
    }

    /**
     * 查询所有有效的好友分组，按创建时间倒序
     */
    public static List<FriendGroup> queryAllFriendGroup() {
        AppDbProvider provider = new AppDbProvider();
        Cursor cursor = provider.query(MatchURI.FRIEND_GROUP, FriendGroupTable.selections, FriendGroupTable.Columns.STATE + "=1", null, FriendGroupTable.Columns.CREATE_TIME + " DESC");
        List<FriendGroup> result = new ArrayList<>();
        // A null cursor gives an empty list. An exception mid-read keeps the rows already added
        // and is only logged.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    result.add(readTableRow(cursor));
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "queryAllFriendGroup:" + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        LogHelper.info(TAG, "queryAllFriendGroup:count=" + result.size());
        return result;
    }

    public static HashSet<String> queryAllFriendGroupIds() {
        AppDbProvider provider = new AppDbProvider();
        // Reads the id of every row whatever its state. A null cursor or a read error yields the
        // ids collected so far, possibly none.
        Cursor cursor = provider.query(MatchURI.FRIEND_GROUP, new String[]{FriendGroupTable.Columns.ID},
                null, null, null);
        HashSet<String> uuids = new HashSet<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                uuids.add(cursor.getString(cursor.getColumnIndex(FriendGroupTable.Columns.ID)));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "queryAllContactIds:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return uuids;
    }

    /**
     * The cursor must project every column read here, since getColumnIndex gives -1 for a missing
     * column and the getter then fails.
     */
    @NonNull
    @SuppressLint("Range")
    private static FriendGroup readTableRow(Cursor cursor) {
        FriendGroup friendGroup = new FriendGroup();
        friendGroup.setId(cursor.getString(cursor.getColumnIndex(FriendGroupTable.Columns.ID)));
        friendGroup.setUid(cursor.getString(cursor.getColumnIndex(FriendGroupTable.Columns.UID)));
        friendGroup.setName(cursor.getString(cursor.getColumnIndex(FriendGroupTable.Columns.NAME)));
        friendGroup.setSort(cursor.getInt(cursor.getColumnIndex(FriendGroupTable.Columns.SORT)));
        friendGroup.setState(cursor.getInt(cursor.getColumnIndex(FriendGroupTable.Columns.STATE)));
        friendGroup.setCreateTime(cursor.getLong(cursor.getColumnIndex(FriendGroupTable.Columns.CREATE_TIME)));
        friendGroup.setUpdateTime(cursor.getLong(cursor.getColumnIndex(FriendGroupTable.Columns.UPDATE_TIME)));
        friendGroup.setCreator(cursor.getString(cursor.getColumnIndex(FriendGroupTable.Columns.CREATOR)));

        return friendGroup;
    }

    private static void saveFriendGroup(List<FriendGroup> friendGroupList, boolean isAll) {
        AppDbProvider provider = new AppDbProvider();
        SQLiteDatabase db = provider.initDb(MatchURI.FRIEND_GROUP);
        // If the database cannot be opened, the method returns and the table is left unchanged.
        if (db == null) {
            return;
        }
        //要删除的uuids
        HashSet<String> delGroup = new HashSet<>();
        //要更新或者插入的列表
        List<FriendGroup> updateGroups = new ArrayList<>();
        // Example: g1 in state 1 and g2 in state 0 put g1 in the write list and g2's id in the
        // delete set.
        for (FriendGroup group : friendGroupList) {
            if (group.getState() == 1) {
                updateGroups.add(group);
            } else {
                delGroup.add(group.getId());
            }
        }
        try {
            //开始事务处理
            db.beginTransaction();

            //删除
            if (delGroup.size() > 0) {
                LogHelper.info(TAG, "delGroup size:" + delGroup.size());
                //id 作为 SQL 字符串字面量转义
                List<String> quotedIds = new ArrayList<>();
                for (String id : delGroup) {
                    // Each id becomes a quoted literal, so a and o'b give id in ('a','o''b'). A
                    // null id becomes NULL, which no row matches under IN.
                    quotedIds.add(id == null ? "NULL" : DatabaseUtils.sqlEscapeString(id));
                }
                provider.delete(MatchURI.FRIEND_GROUP, String.format("%s in (%s)", FriendGroupTable.Columns.ID, TextUtils.join(",", quotedIds)), null);
            }

            //更新
            if (updateGroups.size() > 0) {
                // The stored ids are read once, after the deletes. Each group is checked against
                // that set only, not against groups written earlier in this loop.
                HashSet<String> currentUuids = queryAllFriendGroupIds();
                LogHelper.info(TAG, "updateGroups size:" + updateGroups.size());
                for (FriendGroup friendGroup : updateGroups) {
                    ContentValues values = FriendGroupTable.getContentValues(friendGroup);
                    // A known id updates every row carrying that id; an unknown one goes to
                    // insertOrReplace.
                    if (currentUuids.contains(friendGroup.getId())) {
                        currentUuids.add(friendGroup.getId());
                        //update
                        provider.update(MatchURI.FRIEND_GROUP, values, FriendGroupTable.Columns.ID + "=?", new String[]{friendGroup.getId()});
                    } else {
                        //replace
                        provider.insertOrReplace(MatchURI.FRIEND_GROUP, values);
                    }
                }
            }

            //设置事务处理成功，不设置会自动回滚不提交
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Success is not marked here, so endTransaction rolls back both deletes and writes.
            // The caller is never told of the failure.
            LogHelper.info(TAG, "saveFriendGroup:" + e.getMessage());
        } finally {
            //结束事务处理
            db.endTransaction();
        }
    }

    public static void updateFriendGroupList(GetFriendsListResInfo response, boolean isAll) {
        List<FriendGroup> friendGroups = response.getGroups();
        // The response and its group list must be non-null. An empty list returns before anything
        // is deleted, even with isAll.
        if (friendGroups.isEmpty()) {
            return;
        }
        if (isAll) {
            // This clear runs before saveFriendGroup opens its transaction, so it is not undone if
            // that save rolls back.
            deleteAll();
        }
        saveFriendGroup(friendGroups, isAll);

    }
}
