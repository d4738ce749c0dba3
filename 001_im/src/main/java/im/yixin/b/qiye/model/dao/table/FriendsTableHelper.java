/*
 * Keeps the friends table in step with friend lists from the server and reads friends back as
 * EnterpriseUser objects. In updateFriendList the same response drives both tables: friends may be
 * cleared, groups go to FriendGroupTableHelper, then saveFriends applies deletes and writes by
 * friendId. replaceFriends writes a plain list with no delete step. The DataUpdateListener is
 * shared static state, notified only after saveFriends succeeds, so setDataUpdateListener must be
 * called before a sync that saves.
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
import im.yixin.b.qiye.module.contact.DataUpdateListener;
import im.yixin.b.qiye.network.http.res.GetFriendsListResInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.log.LogHelper;
import app.model.EnterpriseUser;
import app.model.FriendGroup;

public class FriendsTableHelper {

    private static final String TAG = "FriendsTableHelper";

    /**
     * updateFriendList calls onUpdate on this directly, so it has to be set before a sync saves
     * anything.
     */
    private static DataUpdateListener dataUpdateListener;

    /**
     * Closing errors are logged and dropped, so finally blocks never throw from here.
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
        // -1 means the provider threw; otherwise this holds the number of rows removed.
        int deleteCount = -1;
        try {
            deleteCount = provider.delete(MatchURI.FRIENDS, null, null);
            LogHelper.info("-->>FRIENDS", "deleteAll count=" + deleteCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteCount;
    }

    public static HashSet<String> queryAllFriendIds() {
        AppDbProvider provider = new AppDbProvider();
        // Reads friendId, not id, from every row whatever its state. saveFriends uses the set to
        // choose between update and insert.
        Cursor cursor = provider.query(MatchURI.FRIENDS, new String[]{FriendsTable.Columns.FRIEND_ID},
                null, null, null);
        HashSet<String> friendIds = new HashSet<>();
        try {
            // Stops quietly on a null cursor; a read error keeps the ids gathered so far.
            while (cursor != null && cursor.moveToNext()) {
                friendIds.add(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.FRIEND_ID)));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "queryAllContactIds:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return friendIds;
    }

    /**
     * 查询所有有效的好友
     */
    public static List<EnterpriseUser> queryAllFriends() {
        AppDbProvider provider = new AppDbProvider();
        // Only state 1 rows, with no order requested. A null cursor or a read error yields the
        // rows read so far.
        Cursor cursor = provider.query(MatchURI.FRIENDS, FriendsTable.selections, FriendsTable.Columns.STATE + "=1", null, null);
        List<EnterpriseUser> result = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    result.add(readTableRow(cursor));
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "queryAllFriends:" + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        LogHelper.info(TAG, "queryAllFriends:count=" + result.size());
        return result;
    }

    /**
     * Fills an EnterpriseUser from the current row by column name. The cursor must project every
     * column looked up here, since a missing one has index -1.
     */
    @NonNull
    @SuppressLint("Range")
    private static EnterpriseUser readTableRow(Cursor cursor) {
        EnterpriseUser model = new EnterpriseUser();
        model.setId(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.ID)));
        model.setBeshow(cursor.getInt(cursor.getColumnIndex(FriendsTable.Columns.BE_SHOW)));
        model.setEcpPhoneCode(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.ECP_PHONE_CODE)));
        model.setOfficePhone(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.OFFICE_PHONE)));
        model.setMobile(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.MOBILE)));
        model.setMobile2(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.MOBILE2)));
        model.setCreator(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.CREATOR)));
        model.setFlag(cursor.getInt(cursor.getColumnIndex(FriendsTable.Columns.FLAG)));
        model.setGroupId(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.GROUP_ID)));
        model.setMemo(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.MEMO)));
        model.setUpdateTime(cursor.getLong(cursor.getColumnIndex(FriendsTable.Columns.UPDATE_TIME)));
        model.setIsshow(cursor.getInt(cursor.getColumnIndex(FriendsTable.Columns.IS_SHOW)));
        model.setUid(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.UID)));
        model.setFriendId(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.FRIEND_ID)));
        model.setBeflag(cursor.getInt(cursor.getColumnIndex(FriendsTable.Columns.BE_FLAG)));
        model.setCreateTime(cursor.getLong(cursor.getColumnIndex(FriendsTable.Columns.CREATE_TIME)));
        model.setThirdPartId(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.THIRD_PART_ID)));
        model.setName(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.NAME)));
        model.setNickname(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.NICKNAME)));
        model.setUpdator(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.UPDATOR)));
        model.setLogo(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.LOGO)));
        model.setState(cursor.getInt(cursor.getColumnIndex(FriendsTable.Columns.STATE)));
        model.setSpellFull(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.SPELL_FULL)));
        model.setSpellSimple(cursor.getString(cursor.getColumnIndex(FriendsTable.Columns.SPELL_SIMPLE)));

        return model;
    }

    /**
     * 插入数据
     */
    public static void replaceFriends(List<EnterpriseUser> list) {
        // Expects a non-null list; an empty one returns without opening the database.
        if (list.size() == 0) {
            return;
        }
        AppDbProvider provider = new AppDbProvider();
        final SQLiteDatabase db = provider.initDb(MatchURI.FRIENDS);
        // Every entry goes through insertOrReplace inside one transaction, with no check of
        // existing friendIds and no deletes.
        db.beginTransaction();

        try {
            int count = list.size();
            for (int k = 0; k < count; k++) {
                ContentValues value = FriendsTable.getContentValues(list.get(k));
                provider.insertOrReplace(MatchURI.FRIENDS, value);
            }

            db.setTransactionSuccessful();
        } catch (Exception e1) {
            e1.printStackTrace();
            LogHelper.info(TAG, "insertFriend:" + e1.getMessage());
            // Unlike saveFriends, a failure is rethrown wrapped in a RuntimeException after
            // endTransaction rolls back, so callers must be ready for it.
            throw new RuntimeException(e1);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Friends are flattened from every group. State 1 entries are written and any other state
     * marks the friendId for deletion. A friendId found in several groups is handled once per
     * occurrence, in list order. A null database returns false with nothing changed.
     */
    private static boolean saveFriends(List<FriendGroup> friendGroupList, boolean isAll) {
        AppDbProvider provider = new AppDbProvider();
        SQLiteDatabase db = provider.initDb(MatchURI.FRIENDS);
        if (db == null) {
            return false;
        }
        //要删除的uuids
        HashSet<String> delUuids = new HashSet<>();
        //要更新或者插入的列表
        List<EnterpriseUser> updateUserInfos = new ArrayList<>();
        // A group whose friends list is null contributes nothing.
        for (int i = 0; i < friendGroupList.size(); i++) {
            FriendGroup friendGroup = friendGroupList.get(i);
            List<EnterpriseUser> friendsList = friendGroup.getFriends();
            if (friendsList != null) {
                for (EnterpriseUser friend : friendsList) {
                    if (friend.getState() == 1) {
                        //需要 "添加"的列表
                        updateUserInfos.add(friend);
                    } else {
                        //需要 "删除"的列表
                        delUuids.add(friend.getFriendId());
                    }
                }
            }
        }

        // Deletes run before writes in one transaction; an exception is logged, endTransaction
        // runs without success being set, and false is returned.
        try {
            //开始事务处理
            db.beginTransaction();

            //删除
            if (delUuids.size() > 0) {
                LogHelper.info(TAG, "delFriends size:" + delUuids.size());
                //id 作为 SQL 字符串字面量转义
                List<String> quotedIds = new ArrayList<>();
                for (String id : delUuids) {
                    // Each friendId becomes a quoted literal, so u1 and o'k give friendId in
                    // ('u1','o''k'). A null friendId becomes NULL, which matches no row.
                    quotedIds.add(id == null ? "NULL" : DatabaseUtils.sqlEscapeString(id));
                }
                provider.delete(MatchURI.FRIENDS, String.format("%s in (%s)", FriendsTable.Columns.FRIEND_ID, TextUtils.join(",", quotedIds)), null);
            }

            //更新
            if (updateUserInfos.size() > 0) {
                // Stored friendIds are read once, after the delete step. Each entry is checked
                // against that set only.
                HashSet<String> currentUuids = queryAllFriendIds();
                LogHelper.info(TAG, "updateFriends size:" + updateUserInfos.size());
                for (EnterpriseUser userInfo : updateUserInfos) {
                    ContentValues values = FriendsTable.getContentValues(userInfo);
                    //是否包含当前id，如果包含当前id则更新，否则进行新增
                    if (currentUuids.contains(userInfo.getFriendId())) {
                        //update
                        currentUuids.add(userInfo.getFriendId());
                        // Updates every row with this friendId, which can be more than one because
                        // the column is not unique.
                        provider.update(MatchURI.FRIENDS, values, FriendsTable.Columns.FRIEND_ID + "=?", new String[]{userInfo.getFriendId()});
                    } else {
                        //replace
                        provider.insertOrReplace(MatchURI.FRIENDS, values);
                    }
                }
            }

            //设置事务处理成功，不设置会自动回滚不提交
            db.setTransactionSuccessful();
            // The finally block still runs, so endTransaction commits before true reaches the
            // caller.
            return true;
        } catch (Exception e) {
            LogHelper.info(TAG, "updateUserInfos:" + e.getMessage());
            return false;
        } finally {
            //结束事务处理
            db.endTransaction();
        }
    }

    /**
     * Replaces any earlier listener; the last one set serves every later sync.
     */
    public static void setDataUpdateListener(DataUpdateListener dataUpdateListener) {
        FriendsTableHelper.dataUpdateListener = dataUpdateListener;
    }

    /**
     * Order: with isAll, friends are cleared, then groups are synced (clearing groups too), then
     * friends are saved, then the listener is told if they were. An empty group list returns before
     * any of this and sends no notification.
     */
    public static void updateFriendList(GetFriendsListResInfo response, boolean isAll) {
        List<FriendGroup> groupList = response.getGroups();
        // The response and its group list must be non-null.
        if (groupList.isEmpty()) {
            return;
        }
        if (isAll) {
            deleteAll();
        }
        // Groups are written in their own transaction, and a failure there is only logged. Friends
        // are still saved even if the groups were not.
        FriendGroupTableHelper.updateFriendGroupList(response, isAll);
        if (saveFriends(groupList, isAll)) {
            dataUpdateListener.onUpdate();
        }
    }
}
