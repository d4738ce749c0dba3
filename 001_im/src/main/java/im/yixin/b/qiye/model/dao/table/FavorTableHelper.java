/*
 * Reads and writes favor rows through AppDbProvider on MatchURI.FAVOR, converting between cursor
 * rows and FavorModel through getModel and FavorTable's ContentValues builders. Writers add or
 * replace whole rows, change only createTime and state keyed by msgUuid, or delete by msgUuid or
 * by id. Readers page by createTime, filter by state, or run a fuzzy search that combines
 * searchKey matches with sender-name matches. Type and state filters come from comma lists built
 * once in the static block. Each call opens its own AppDbProvider, and each read closes its cursor
 * in a finally block.
 */
package im.yixin.b.qiye.model.dao.table;

import android.annotation.SuppressLint;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.core.util.Pair;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.DBOperation;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.favor.model.FavorModel;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;

public class FavorTableHelper {
    private final static String TAG = "FavorTableHelper";
    /**
     * Bound-parameter match on the primary key msgUuid.
     */
    private final static String SELECTION = FavorTable.Columns.MSG_UUID + " = ?";
    /**
     * Templates whose %s is filled with a comma-joined list written straight into the SQL instead
     * of bound, e.g. ids {3, 7} give "id IN (3,7)"; string values must be quoted before joining,
     * as deleteFavor(String[]) does.
     */
    private final static String SELECT_BY_MSG_IDS = "msgUuid IN (%s)";
    private final static String SELECT_BY_FAVOR_ID = "id IN (%s)";
    private static final String SUPPROT_TYPES;
    private static final String SUPPROT_TYPES_SEARCH;
    private static final String VISIBLE_STATUS;

    static {
        // Joined once into "1,2,4,7,5,3,6,8,10,9,11,12" for IN clauses. The search list is the
        // same without 8, and VISIBLE_STATUS becomes "1,11".
        SUPPROT_TYPES = TextUtils.join(",", new Integer[]{1, 2, 4, 7, 5, 3, 6, 8, 10, 9, 11, 12});
        SUPPROT_TYPES_SEARCH = TextUtils.join(",", new Integer[]{1, 2, 4, 7, 5, 3, 6, 10, 9, 11, 12});
        VISIBLE_STATUS = TextUtils.join(",", new Integer[]{1, 11});

    }

    /**
     * Null or empty input returns false. A single model uses a direct insertOrReplace and succeeds
     * only when the result is above 0. Two or more go through one batch, which succeeds unless
     * applyBatch throws OperationApplicationException.
     */
    public static final boolean addFavor(List<FavorModel> models) {
        if (models != null && !models.isEmpty()) {
            AppDbProvider dbProvider = new AppDbProvider();
            long count = models.size();
            if (count == 1) {
                long res = dbProvider.insertOrReplace(MatchURI.FAVOR, FavorTable.getAllCv(models.get(0)));
                if (res <= 0) {
                    return false;
                }
            } else {
                ArrayList<DBOperation> temp = new ArrayList<>((int) count);
                for (int i = 0; i < count; i++) {
                    temp.add(dbProvider.applyInsertOrReplace(FavorTable.getAllCv(models.get(i))));
                }
                try {
                    dbProvider.applyBatch(temp, MatchURI.FAVOR);
                } catch (OperationApplicationException e) {
                    LogHelper.info(TAG, "applyInsertOrReplace() error " + e.getMessage());
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final static List<FavorModel> query(Long[] msgIds) {
        // The values are matched against the id column through SELECT_BY_FAVOR_ID. A null array or
        // a null cursor gives null; otherwise the list may stop short if mapping a row throws.
        if (msgIds != null) {
            AppDbProvider dbProvider = new AppDbProvider();
            String selection = String.format(SELECT_BY_FAVOR_ID, TextUtils.join(",", msgIds));
            Cursor cursor = dbProvider.query(MatchURI.FAVOR, FavorTable.selections, selection, null, null);
            if (cursor != null) {
                List<FavorModel> simpleContacts = new ArrayList<FavorModel>(msgIds.length);
                try {
                    while (cursor.moveToNext()) {
                        simpleContacts.add(getModel(cursor));
                    }
                } catch (Exception e) {
                    LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
                } finally {
                    closeCursor(cursor);
                }
                return simpleContacts;
            }
        }
        return null;
    }


    public final static List<FavorModel> queryAll(boolean des) {
        AppDbProvider dbProvider = new AppDbProvider();
        // des true sorts by createTime ascending and false sorts descending; queryUnSyncAddFavors
        // and queryUnSyncDeleteFavors use the same rule.
        String orderBy = FavorTable.Columns.CREATE_TIME + (des ? " ASC" : " DESC");
        Cursor cursor = dbProvider.query(MatchURI.FAVOR, FavorTable.selections, null, null, orderBy);
        if (cursor != null) {
            List<FavorModel> infos = new ArrayList<FavorModel>();
            try {
                while (cursor.moveToNext()) {
                    infos.add(getModel(cursor));
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
            return infos;
        }
        return null;
    }

    /**
     * Pages through listed favors newest first, at most limit rows, skipping states 12 and 2 and
     * keeping only types in SUPPROT_TYPES. A positive createTime selects strictly older rows, so
     * passing the smallest createTime of the last page fetches the next one; zero or less turns
     * into createTime greater than that value, e.g. 0 returns every row with a positive
     * createTime. Example: createTime 1000 and limit 20 give "createTime < 1000 AND state != 12
     * and state != 2 and type in (1,2,...)", ordered DESC with limit 20.
     */
    public final static List<FavorModel> query(long createTime, int limit) {
        AppDbProvider dbProvider = new AppDbProvider();
        String selection = String.format((createTime > 0 ? FavorTable.Columns.CREATE_TIME + " < %d AND " : FavorTable.Columns.CREATE_TIME + " > %d AND ") +
                FavorTable.Columns.STATE + " != %d and " +
                FavorTable.Columns.STATE + " != %d and " +
                FavorTable.Columns.TYPE + " in (%s)", createTime, 12, 2, SUPPROT_TYPES);
        String orderBy = FavorTable.Columns.CREATE_TIME + " DESC";
        Cursor cursor = dbProvider.query(MatchURI.FAVOR, FavorTable.selections, selection, null, orderBy, String.valueOf(limit));
        if (cursor != null) {
            List<FavorModel> infos = new ArrayList<FavorModel>();
            try {
                while (cursor.moveToNext()) {
                    infos.add(getModel(cursor));
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "query  " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
            return infos;
        }
        return null;

    }

    /**
     * Collects up to 50 distinct (fromUid, fromGid) pairs by grouping on both columns, and
     * fuzzySearch checks each pair's sender name. fromGid is "" for rows written through
     * FavorTable.getAllCv with a null group. The annotation silences the lint warning that
     * getColumnIndex may return -1; both columns are in the projection.
     */
    @SuppressLint("Range")
    public static List<Pair<String, String>> getAllIds() {
        AppDbProvider dbProvider = new AppDbProvider();
        String groupBy = FavorTable.Columns.FROM_UID + ", " + FavorTable.Columns.FROM_GID;
        String orderBy = FavorTable.Columns.CREATE_TIME + " DESC";
        Cursor cursor = dbProvider.query(MatchURI.FAVOR, new String[]{FavorTable.Columns.FROM_UID, FavorTable.Columns.FROM_GID}, null, null, groupBy, null, orderBy, "50");
        if (cursor != null) {
            List<Pair<String, String>> infos = new ArrayList<Pair<String, String>>();
            try {
                while (cursor.moveToNext()) {
                    String fromUid = cursor.getString(cursor.getColumnIndex(FavorTable.Columns.FROM_UID));
                    String fromGid = cursor.getString(cursor.getColumnIndex(FavorTable.Columns.FROM_GID));
                    infos.add(new Pair<String, String>(fromUid, fromGid));
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
            return infos;
        }
        return null;
    }

    /**
     * Maps the current row by column name, so the cursor must carry every column read here, as
     * FavorTable.selections does; the cursor is neither moved nor closed.
     */
    @SuppressLint("Range")
    private static FavorModel getModel(Cursor cursor) {
        FavorModel model = new FavorModel();
        model.setId(cursor.getLong(cursor.getColumnIndex(FavorTable.Columns.ID)));
        model.setCreateTime(cursor.getLong(cursor.getColumnIndex(FavorTable.Columns.CREATE_TIME)));
        model.setContent(cursor.getString(cursor.getColumnIndex(FavorTable.Columns.CONTENT)));
        model.setFromGid(cursor.getString(cursor.getColumnIndex(FavorTable.Columns.FROM_GID)));
        model.setFromUid(cursor.getString(cursor.getColumnIndex(FavorTable.Columns.FROM_UID)));
        model.setMsgUUID(cursor.getString(cursor.getColumnIndex(FavorTable.Columns.MSG_UUID)));
        model.setMsgTime(cursor.getLong(cursor.getColumnIndex(FavorTable.Columns.MSG_TIME)));
        model.setFileExpire(cursor.getInt(cursor.getColumnIndex(FavorTable.Columns.FILE_EXPIRE)));
        model.setFileCreateTime(cursor.getLong(cursor.getColumnIndex(FavorTable.Columns.FILE_CREATE_TIME)));
        model.setSource(cursor.getInt(cursor.getColumnIndex(FavorTable.Columns.SOURCE)));
        model.setType(cursor.getInt(cursor.getColumnIndex(FavorTable.Columns.TYPE)));
        model.setState(cursor.getInt(cursor.getColumnIndex(FavorTable.Columns.STATE)));
        model.setUserId(cursor.getLong(cursor.getColumnIndex(FavorTable.Columns.USER_ID)));
        model.setSearchKey(cursor.getString(cursor.getColumnIndex(FavorTable.Columns.SEARCH_KEY)));
        return model;
    }

    public final static FavorModel query(String msgUUID) {
        // A null or empty uuid returns null without a query. The loop keeps the last matching row,
        // or null when no row matches.
        if (TextUtils.isEmpty(msgUUID)) return null;
        AppDbProvider dbProvider = new AppDbProvider();
        Cursor cursor = dbProvider.query(MatchURI.FAVOR, FavorTable.selections, SELECTION, new String[]{msgUUID}, null);
        if (cursor != null) {
            FavorModel model = null;
            try {
                while (cursor.moveToNext()) {
                    model = getModel(cursor);
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
            return model;
        }
        return null;
    }

    /**
     * Writes only createTime and state for each model, matched by msgUuid. A single model returns
     * false when no row matches, because the update count is 0. The batch path returns true unless
     * applyBatch throws, whatever each update matched.
     */
    public final static boolean updateFavor(List<FavorModel> models) {
        if (models != null && !models.isEmpty()) {
            AppDbProvider dbProvider = new AppDbProvider();
            long count = models.size();
            if (count == 1) {
                long res = dbProvider.update(MatchURI.FAVOR, FavorTable.getCreateTimeAndStateCv(models.get(0).getCreateTime(), models.get(0).getState()), SELECTION, new String[]{models.get(0).getMsgUUID()});
                if (res <= 0) {
                    return false;
                }
            } else {
                ArrayList<DBOperation> temp = new ArrayList<>((int) count);
                for (int i = 0; i < count; i++) {
                    temp.add(dbProvider.applyUpdate(FavorTable.getCreateTimeAndStateCv(models.get(i).getCreateTime(), models.get(i).getState()), SELECTION, new String[]{models.get(i).getMsgUUID()}));
                }
                try {
                    dbProvider.applyBatch(temp, MatchURI.FAVOR);
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Builds one batch: an insert-or-replace for each added model, then a single delete for all
     * removed ids, e.g. ids 5 and 9 give "id IN (5,9)". Because the delete is queued last, a model
     * whose id is also in delFavors ends up removed. With both lists null or empty, an empty batch
     * is applied and true is returned.
     */
    public final static boolean updateFavor(List<FavorModel> addFavors, List<FavorModel> delFavors) {
        AppDbProvider dbProvider = new AppDbProvider();
        ArrayList<DBOperation> temp = new ArrayList<>();
        if (addFavors != null && addFavors.size() > 0) {
            for (FavorModel model : addFavors) {
                temp.add(dbProvider.applyInsertOrReplace(FavorTable.getAllCv(model)));
            }
        }
        if (delFavors != null && delFavors.size() > 0) {
            int delFavorsSize = delFavors.size();
            Long[] ids = new Long[delFavorsSize];
            for (int i = 0; i < delFavorsSize; i++) {
                ids[i] = delFavors.get(i).getId();
            }
            String selection = String.format(SELECT_BY_FAVOR_ID, TextUtils.join(",", ids));
            temp.add(dbProvider.applyDelete(selection, null));
        }

        try {
            dbProvider.applyBatch(temp, MatchURI.FAVOR);
        } catch (OperationApplicationException e) {
            LogHelper.info(TAG, "updateFavor() called " + e.getMessage());
            return false;
        }


        return true;

    }

    /**
     * Returns true only if at least one row was deleted; null or empty input returns false without
     * touching the table.
     */
    public final static boolean deleteFavor(String[] uuids) {
        if (uuids != null && uuids.length != 0) {
            AppDbProvider dbProvider = new AppDbProvider();
            String[] ids = new String[uuids.length];
            // Example: ab'c becomes 'ab''c', so the joined list forms SQL string literals; a null
            // entry becomes the quoted text 'null'.
            for (int i = 0; i < uuids.length; i++) {
                // 转义单引号，避免拼接 SQL 出错
                ids[i] = String.format("'%s'", String.valueOf(uuids[i]).replace("'", "''"));
            }
            String selection = String.format(SELECT_BY_MSG_IDS, TextUtils.join(",", ids));
            int delete = dbProvider.delete(MatchURI.FAVOR, selection, null);
            if (delete <= 0) {
                LogHelper.info(TAG, "deleteFavor() called delete error");
            }
            return delete > 0;
        }
        return false;
    }

    /**
     * Same as above, but the numeric ids are joined unquoted and matched against the id column.
     */
    public final static boolean deleteFavor(Long[] ids) {
        if (ids != null && ids.length != 0) {
            AppDbProvider dbProvider = new AppDbProvider();
            String selection = String.format(SELECT_BY_FAVOR_ID, TextUtils.join(",", ids));
            int delete = dbProvider.delete(MatchURI.FAVOR, selection, null);
            if (delete <= 0) {
                LogHelper.info(TAG, "deleteFavor() called delete error");
            }
            return delete > 0;
        }
        return false;
    }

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
     * Removes every row whose type is outside SUPPROT_TYPES and ignores the delete count.
     * FavorTable.onUpgrade calls it when upgrading from version 7 or below.
     */
    public final static void deleteDirtyData() {
        AppDbProvider dbProvider = new AppDbProvider();
        String selection = String.format(FavorTable.Columns.TYPE + " not in (%s)", SUPPROT_TYPES);
        dbProvider.delete(MatchURI.FAVOR, selection, null);
    }


    /**
     * 通过检索条件 检索出数据
     */
    public static ArrayList<FavorModel> fuzzySearch(String keyString) {
        // The escaped key feeds both the LIKE pattern and the name checks below.
        String s = CommonTableHelper.escapeSearch(keyString);
        AppDbProvider dbProvider = new AppDbProvider();
        String selection = String.format(FavorTable.Columns.TYPE + " in (%s)", SUPPROT_TYPES_SEARCH);
        selection += (" and " + String.format(FavorTable.Columns.STATE + " in (%s)", VISIBLE_STATUS));
        String whereClause = CommonTableHelper.assembleSearchWithEscape(String.format(FavorTable.Columns.SEARCH_KEY + " like '%s'", "%" + s + "%"));
        // Opens a parenthesis that closes after the sender terms, so the type and state filters
        // apply to every alternative inside it.
        selection += (" and (" + whereClause);

        List<Pair<String, String>> allIds = getAllIds();
        List<Pair<String, String>> realIds = new ArrayList<>();
        if (allIds != null && !allIds.isEmpty()) {
            // A sender whose name matches the key becomes an extra OR alternative. A pair with a
            // non-empty fromGid is checked by team nickname, otherwise by user name.
            for (Pair<String, String> id : allIds) {
                boolean hit = false;
                if (!TextUtils.isEmpty(id.second)) {
                    hit = FavorHelper.hintTeamNickName(id.second, id.first, s);
                } else {
                    hit = FavorHelper.hintUserName(id.first, s);
                }
                if (hit) {
                    realIds.add(id);
                }
            }
        }


        List<String> selectionArgs = new ArrayList<>();
        if (!realIds.isEmpty()) {
            StringBuilder values = new StringBuilder();

            // SQL AND binds tighter than OR, so each "fromUid = ? AND fromGid = ?" forms one
            // alternative. Example: pairs (u1, "") and (u2, g1) append " OR fromUid = ? OR fromUid
            // = ? AND fromGid = ?" with args u1, u2, g1.
            for (int i = 0; i < realIds.size(); i++) {
                values.append(" OR " + FavorTable.Columns.FROM_UID + " = ?");
                selectionArgs.add(realIds.get(i).first == null ? "" : realIds.get(i).first);
                String fromGid = realIds.get(i).second == null ? "" : realIds.get(i).second;
                if (!TextUtils.isEmpty(fromGid)) {
                    values.append(" AND " + FavorTable.Columns.FROM_GID + " = ?");
                    selectionArgs.add(fromGid);
                }
            }
            selection += values.toString();
        }
        selection += ")";

        // Returns null when the cursor is null; otherwise up to 50 rows, newest first, with
        // arguments passed only when some sender matched.
        final Cursor cursor = dbProvider.query(MatchURI.FAVOR, FavorTable.selections, selection, selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]), FavorTable.Columns.CREATE_TIME + " DESC", "50");
        ArrayList<FavorModel> results = null;
        if (cursor != null) {
            results = new ArrayList<FavorModel>();
            try {
                while (cursor.moveToNext()) {
                    results.add(getModel(cursor));
                }
            } catch (Exception e) {
                LogHelper.info(TAG, e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        return results;
    }

    /**
     * Selects every row in state 11, which fuzzySearch also counts as visible.
     */
    public static List<FavorModel> queryUnSyncAddFavors(boolean des) {
        AppDbProvider dbProvider = new AppDbProvider();
        String selection = FavorTable.Columns.STATE + " = 11";
        String orderBy = FavorTable.Columns.CREATE_TIME + (des ? " ASC" : " DESC");
        Cursor cursor = dbProvider.query(MatchURI.FAVOR, FavorTable.selections, selection, null, orderBy);
        if (cursor != null) {
            List<FavorModel> infos = new ArrayList<FavorModel>();
            try {
                while (cursor.moveToNext()) {
                    infos.add(getModel(cursor));
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
            return infos;
        }
        return null;
    }


    /**
     * Selects every row in state 12, the state that the paged query(long, int) leaves out.
     */
    public static List<FavorModel> queryUnSyncDeleteFavors(boolean des) {
        AppDbProvider dbProvider = new AppDbProvider();
        String selection = FavorTable.Columns.STATE + " = 12";
        String orderBy = FavorTable.Columns.CREATE_TIME + (des ? " ASC" : " DESC");
        Cursor cursor = dbProvider.query(MatchURI.FAVOR, FavorTable.selections, selection, null, orderBy);
        if (cursor != null) {
            List<FavorModel> infos = new ArrayList<FavorModel>();
            try {
                while (cursor.moveToNext()) {
                    infos.add(getModel(cursor));
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
            return infos;
        }
        return null;
    }
}
