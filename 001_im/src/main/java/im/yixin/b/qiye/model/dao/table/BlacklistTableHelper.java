/*
 * Reads and writes the blacklist table through AppDbProvider using static methods and one static
 * listener. Server increments enter through updateBlackList, which can wipe the table first; save
 * then splits the batch into pairs to delete (status other than 1) and entries to upsert (status
 * 1) inside a transaction. queryAllBlackUser returns only status 1 rows and also purges any others
 * it finds. After each update that is not skipped, the registered DataUpdateListener, if any, is
 * notified.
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
import im.yixin.b.qiye.network.http.res.BlackListUserEntity;
import im.yixin.b.qiye.network.http.res.FetchBlackListIncrementResInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

import blacklist.BlacklistCache;

import app.log.LogHelper;

public class BlacklistTableHelper {
    private static final String TAG = "BlacklistTableHelper";
    /**
     * Single shared listener: each setDataUpdateListener call replaces it, and null turns
     * notification off.
     */
    private static DataUpdateListener dataUpdateListener;

    /**
     * Close failures are logged and swallowed, so the finally blocks that call this never throw.
     */
    private static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "closeCursor" + "  " + e.getMessage());
        }
    }

    /**
     * A null selection deletes every row. Returns the deleted count, or -1 if the provider threw.
     */
    public static int deleteAll() {
        AppDbProvider appDbProvider = new AppDbProvider();
        int ret = -1;
        try {
            ret = appDbProvider.delete(MatchURI.BLACKLIST, null, null);
            LogHelper.info("-->>BLACKLIST", "deleteAll count=" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @SuppressLint("Range")
    @NonNull
    public static List<BlackListUserEntity> queryAllBlackUser() {
        List<BlackListUserEntity> userEntities = new ArrayList<>();
        AppDbProvider appDbProvider = new AppDbProvider();
        // A null cursor is treated as no rows and gives an empty list.
        Cursor cursor = appDbProvider.query(MatchURI.BLACKLIST, BlacklistTable.selections, null, null, null);
        try {
            Set<String> deletedList = new HashSet<>();
            while (cursor != null && cursor.moveToNext()) {
                BlackListUserEntity userEntity = readTableRow(cursor);
                // Only status 1 counts as blacklisted; other rows are gathered for removal.
                // Example: rows (B, status 1) and (C, status 0) return [B] and then delete C.
                if (userEntity.getStatus() == 1) {
                    userEntities.add(userEntity);
                } else {
                    try {
                        String deletedId = cursor.getString(cursor.getColumnIndex("targetUserId"));
                        if (deletedId != null) {
                            deletedList.add(deletedId);
                        }
                    } catch (Exception e) {
                        LogHelper.info("-->>queryAllBlackUser", "删除失败");
                    }
                }
            }
            if (!deletedList.isEmpty()) {
                for (String deletedId : deletedList) {
                    // Deletion matches on target id alone, so it removes that target's rows for
                    // every owner; the set makes each id deleted once.
                    appDbProvider.delete(MatchURI.BLACKLIST, "targetUserId=?", new String[]{deletedId});
                }
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "queryAllBlackUser" + ":" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        LogHelper.info(TAG, "queryAllBlackUser" + ":" + "count=" + userEntities.size());
        return userEntities;
    }


    /**
     * Unlike queryAllBlackUser, this returns every target id in the table whatever its status; a
     * repeated id appears once.
     */
    public static HashSet<String> queryAllBlackUserId() {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor cursor = appDbProvider.query(MatchURI.BLACKLIST, new String[]{"targetUserId"}, null, null, null);
        HashSet<String> userIds = new HashSet<>();

        try {
            while (cursor != null && cursor.moveToNext()) {

                userIds.add(cursor.getString(cursor.getColumnIndex("targetUserId")));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "queryAllBlackUserId" + ":" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return userIds;
    }


    @SuppressLint("Range")
    @NonNull
    private static BlackListUserEntity readTableRow(Cursor cursor) {
        BlackListUserEntity blackListUserEntity = new BlackListUserEntity();
        blackListUserEntity.setOwnerId(cursor.getString(cursor.getColumnIndex("ownerId")));
        blackListUserEntity.setTargetUserId(cursor.getString(cursor.getColumnIndex("targetUserId")));
        blackListUserEntity.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
        blackListUserEntity.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
        blackListUserEntity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return blackListUserEntity;
    }


    private static void save(List<BlackListUserEntity> userInfos, boolean clearBlackList) {
        AppDbProvider appDbProvider = new AppDbProvider();
        SQLiteDatabase sqLiteDatabase = appDbProvider.initDb(MatchURI.FRIENDS);
        // The pair set collapses repeated deletes of the same owner and target into one statement.
        Set<Pair<String, String>> delList = new HashSet<>();
        List<BlackListUserEntity> insertList = new ArrayList<>();
        // Null entries are skipped; the list itself must be non-null.
        for (int i = 0; i < userInfos.size(); i++) {
            BlackListUserEntity userInfo = userInfos.get(i);
            if (userInfo != null) {
                if (userInfo.getStatus() == 1) {
                    insertList.add(userInfo);
                } else {
                    delList.add(new Pair<>(userInfo.getOwnerId(), userInfo.getTargetUserId()));
                }
            }
        }
        sqLiteDatabase.beginTransaction();
        try {

            // Deletes run before upserts, so a batch [(A,B,status 0),(A,C,status 1)] removes A/B
            // and then writes A/C.
            if (delList.size() > 0) {
                LogHelper.info(TAG, "delBlackUser" + " size:" + delList.size());
                for (Pair<String, String> pair : delList) {
                    // Both ids are bound into the where clause, so an entry missing either one is
                    // skipped.
                    if (pair.getFirst() == null || pair.getSecond() == null) {
                        continue;
                    }
                    String where = "ownerId=? and targetUserId=?";
                    appDbProvider.delete(MatchURI.BLACKLIST, where, new String[]{pair.getFirst(), pair.getSecond()});
                }
            }
            if (insertList.size() > 0) {

                for (BlackListUserEntity blackListUserEntity : insertList) {
                    ContentValues values = BlacklistTable.getContentValues(blackListUserEntity);
                    appDbProvider.insertOrReplace(MatchURI.BLACKLIST, values);

                }
            }
            // Any exception before this line leaves the transaction unmarked, so endTransaction in
            // finally rolls it back.
            sqLiteDatabase.setTransactionSuccessful();
            // This debug dump calls queryAllBlackUser, which also deletes any non-status-1 rows it
            // reads.
            LogHelper.info("-->>save", JSON.toJSONString(queryAllBlackUser()));
        } catch (Exception e) {
            LogHelper.info(TAG, "updateUserInfos" + ":" + e.getMessage());
        } finally {
            sqLiteDatabase.endTransaction();

        }
    }

    public static void setDataUpdateListener(DataUpdateListener dataUpdateListener) {
        BlacklistTableHelper.dataUpdateListener = dataUpdateListener;
    }

    /**
     * resInfo and its data list must be non-null, since the list is dereferenced unconditionally.
     */
    public static void updateBlackList(FetchBlackListIncrementResInfo resInfo, boolean clearBlacklist) {
        List<BlackListUserEntity> userInfos = resInfo.getDataList();
        // An empty batch returns before anything runs, unless clearBlacklist is set, in which
        // case the table is still wiped.
        if (userInfos.isEmpty() && !clearBlacklist) {
            return;
        }
        // Clearing runs before save, so with clearBlacklist set the table ends up holding only the
        // batch's status 1 entries.
        if (clearBlacklist) {
            deleteAll();
        }
        save(userInfos, clearBlacklist);
        // Touching the instance forces the cache class to initialize.
        BlacklistCache cache = BlacklistCache.INSTANCE;
        // Reached even when save failed, since save logs its own exceptions instead of throwing.
        if (dataUpdateListener != null) {
            dataUpdateListener.onUpdate();
        }

    }


}
