/*
 * Stores and reads cloud-disk file and folder records in the single team_file_meta table, where
 * one file id can have several rows that differ by version and by the is_dirty flag. Callers use
 * one shared instance from getTeamFileMetaTableHelper. Every method fetches a database from
 * AppDbProvider for MatchURI.TEAM_FILE_META on each call rather than holding one. Writes go
 * through replaceValues. Single-record lookups go through getTeamFileMetaFromCursor. Listing
 * methods return open cursors, and the caller must close them. The directory-listing queries pick,
 * per file id, either its dirty rows or its newest version.
 */
package im.yixin.b.qiye.module.clouddisk.model.dao.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.netease.service.clouddisk.TeamFileMetaInterface;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;

import app.log.LogHelper;

/**
 * 云盘文件数据表表工具类
 *
 */
public class TeamFileMetaTableHelper {

    /**
     * Lazily created shared instance, set only inside getTeamFileMetaTableHelper.
     */
    private static TeamFileMetaTableHelper sTeamFileMetaTableHelper;

    /**
     * Double-checked creation: the second null test inside the class lock stops two threads that
     * both saw null from each building an instance. Later calls return the same object without
     * locking.
     */
    public static TeamFileMetaTableHelper getTeamFileMetaTableHelper() {
        if (sTeamFileMetaTableHelper == null) {
            synchronized (TeamFileMetaTableHelper.class) {
                if (sTeamFileMetaTableHelper == null) {
                    sTeamFileMetaTableHelper = new TeamFileMetaTableHelper();
                }
            }
        }
        return sTeamFileMetaTableHelper;
    }

    /**
     * 插入或更新一条文件记录
     *
     * @param tfmi
     * @return
     */
    public boolean insertOrUpdateTeamFileMeta(TeamFileMetaInterface tfmi) {
        // Copies every field of the record into a column of the same meaning. The row's identity
        // comes from the file id and version, so both must be set on tfmi before saving.
        ContentValues values = new ContentValues();
        values.put("_id", tfmi.getFileId());
        values.put("group_id", tfmi.getGroupId());
        values.put("parent_id", tfmi.getParentId());
        values.put("file_name", tfmi.getName());
        values.put("is_directory", tfmi.isDir());
        values.put("create_time", tfmi.getCreateTime());
        values.put("modify_time", tfmi.getModifyTime());
        values.put("last_update_time",
                tfmi.getLastUpdateTime());
        values.put("version", tfmi.getVersion());
        values.put("size", tfmi.getSize());
        values.put("children_num", tfmi.getChildrenNum());
        values.put("directory_num",
                tfmi.getDirectoryNum());
        values.put("creator", tfmi.getCreator());
        values.put("modifier", tfmi.getModifier());
        values.put("last_updater",
                tfmi.getLastUpdater());
        values.put("domain", tfmi.getDomain());
        values.put("comments_num",
                tfmi.getCommentNum());
        values.put("is_deleted", tfmi.isDeleted());
        values.put("is_dirty", tfmi.isDirty());
        values.put("is_downloaded", tfmi.isDownloaded());
        values.put("transmit_id", tfmi.getTransmitId());
        // Returns false, not an exception, when the write fails.
        return replaceValues("team_file_meta", values);
    }

    /**
     * replaceOrThrow inserts the row, or first removes any existing row that conflicts with it on
     * the table's unique constraints. Any exception is logged with the values and table name and
     * turned into false, so callers only see success as a boolean.
     */
    private boolean replaceValues(String table, ContentValues values) {
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        try {
            db.replaceOrThrow(table, null, values);
            return true;
        } catch (Exception e) {
            LogHelper.error(this.getClass().getSimpleName(), "insert or update "
                    + values + " into table" + table + " failed.", e);
            return false;
        }
    }

    /**
     * 删除一个文件或文件夹记录
     *
     * @param tfmi
     * @return
     */
    public boolean deleteTeamFileMeta(TeamFileMetaInterface tfmi) {
        // Deletes only the row with this exact file id and version. Other versions of the same id
        // stay in the table.
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        int delCount = db.delete("team_file_meta",
                "_id = ? and version = ?", new String[]{
                        String.valueOf(tfmi.getFileId()),
                        String.valueOf(tfmi.getVersion())});
        // True when at least one row matched and was removed, false when nothing matched.
        return delCount != 0;
    }

    /**
     * 判断表中是否存在相应的文件
     *
     * @param fileName
     * @return
     */
    public boolean hasTeamFileMeta(String fileName) {
        // Matches the exact name in any team and any folder, with deleted and dirty rows included.
        // It only reports whether at least one such row exists.
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        Cursor cursor = db.query(
                "team_file_meta",
                null,
                "file_name = ?",
                new String[]{fileName}, null, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * True if any version of this id is stored, including deleted or dirty rows.
     */
    public boolean hasTeamFileMeta(long id) {
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        Cursor cursor = db.query("team_file_meta", null,
                "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 根据ID、版本号获取文件（有可能返回null）
     *
     * @param id
     * @param version
     * @return
     */
    public TeamFileMeta getTeamFileMetaById(long id, int version) {
        // Needs both id and version to match. When no row matches the result is null.
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        Cursor cursor = db.query(
                "team_file_meta",
                null,
                "_id = ? and version = ?",
                new String[]{String.valueOf(id), String.valueOf(version)},
                null, null, null, null);
        try {
            // The helper reads only the first matching row. The finally block closes the cursor
            // even if the read throws.
            return getTeamFileMetaFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * 同id按版本号降序排列
     *
     * @param id
     * @return
     */
    public TeamFileMeta getTeamFileMetaById(long id) {
        // Sorting by version descending makes the first row, which is the only one read, the
        // highest stored version of this id. Example: versions 1, 2 and 5 give version 5. Returns
        // null when the id is absent.
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        Cursor cursor = db.query(
                "team_file_meta",
                null,
                "_id = ?",
                new String[]{String.valueOf(id)}, null, null,
                "version desc", null);
        try {
            return getTeamFileMetaFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * 同一ID所有版本，版本号按升序排列
     *
     * @param id
     * @return
     */
    public Cursor getAllTeamFileMetasCursorById(long id) {
        // Returns every version of the id, lowest first, dirty and deleted rows included. The
        // cursor stays open and the caller must close it.
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        return db.query("team_file_meta",
                null,
                "_id = ?",
                new String[]{String.valueOf(id)}, null, null,
                "version asc", null);
    }

    /**
     * 同一ID所有已发布版本，版本号按降序排列
     *
     * @param id
     * @return
     */
    public Cursor getAllDescVersionPublishedTeamFileMetasCursorById(long id) {
        // Keeps only rows with is_dirty = 0, highest version first, so the first row is the newest
        // clean version. The caller closes the cursor.
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        return db.query(
                "team_file_meta",
                null,
                "_id = ? and is_dirty = 0",
                new String[]{String.valueOf(id)}, null, null,
                "version desc", null);
    }

    /**
     * 根据团队ID获取所有文件
     *
     * @param teamId
     * @return
     */
    public Cursor getAllTeamFileMetasCursorByTeamId(String teamId) {
        // All rows of the team, every version and folder, deleted rows included, in no set order.
        // The caller closes the cursor.
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        return db.query("team_file_meta", null,
                "group_id = ?",
                new String[]{String.valueOf(teamId)}, null, null, null, null);
    }

    /**
     * 获取该团队文件列表中最新文件的时间 没有文件时返回-1
     *
     * @param teamId
     * @return
     */
    public long getLastUpdateTimeOfTeamFiles(String teamId) {
        // -1 is what the caller gets when the team has no rows at all.
        long result = -1;
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        // The limit "0, 1" means offset 0 and one row. With the descending sort, that row holds
        // the largest last_update_time across all the team's rows, deleted ones included.
        Cursor cursor = db.query("team_file_meta", null,
                "group_id = ?",
                new String[]{teamId}, null, null,
                "last_update_time desc", "0, 1");
        if (cursor != null) {
            try {
                // An empty cursor leaves the result at -1.
                if (cursor.moveToFirst()) {
                    result = cursor
                            .getLong(cursor
                                    .getColumnIndexOrThrow("last_update_time"));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取团队云盘根目录
     *
     * @param teamId
     * @return
     */
    public TeamFileMeta getRootTeamFileMetaByTeamId(String teamId) {
        // The root is taken to be a directory row whose parent_id is 0. If several rows match,
        // such as several versions, the first one returned is used. If none match, the result is
        // null.
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        Cursor cursor = db.query("team_file_meta", null,
                "group_id = ? and parent_id = 0 and is_directory = 1",
                new String[]{String.valueOf(teamId)}, null, null, null, null);
        try {
            return getTeamFileMetaFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * 获取同团队同目录下的文件
     *
     * @param teamId
     * @param fileDirId
     * @return
     */
    public Cursor getSubTeamFileMetasCursorByDirId(String teamId,
                                                   long fileDirId) {
        // Direct children of one folder, with no version, dirty or deleted filtering, so one file
        // can appear once per stored version. The caller closes the cursor.
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        return db.query("team_file_meta", null,
                "group_id = ? and parent_id = ?",
                new String[]{String.valueOf(teamId), String.valueOf(fileDirId)},
                null, null, null, null);
    }

    /**
     * 该团队中的文件数量(包括目录)
     *
     * @param teamId
     * @return
     */
    public int getTeamFilesCount(String teamId) {
        int count = -1;
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        // The count skips rows flagged deleted but counts each stored version as a separate row.
        SQLiteStatement stmt = db.compileStatement("select count(*) from "
                + "team_file_meta where group_id = ? and is_deleted = 0");
        try {
            // The team id is bound as the single placeholder. The statement is closed in finally
            // so it is released even if the query throws.
            stmt.bindString(1, String.valueOf(teamId));
            long result = stmt.simpleQueryForLong();
            // count(*) always yields exactly one row, so simpleQueryForLong has a value. The long
            // is narrowed to int.
            count = (int) result;
        } finally {
            stmt.close();
        }
        return count;
    }

    /**
     * 该团队某目录下的文件数量(包括目录)
     *
     * @param teamId
     * @param parentId
     * @return
     */
    public int getTeamFilesCountInDir(String teamId, long parentId) {
        int count = -1;
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        // Unlike teamId, parentId is written into the SQL text as a number literal rather than
        // bound. Only teamId fills the placeholder.
        SQLiteStatement stmt = db.compileStatement("select count(*) from "
                + "team_file_meta where group_id = ? and parent_id = "
                + String.valueOf(parentId) + " and is_deleted = 0");
        try {
            stmt.bindString(1, String.valueOf(teamId));
            long result = stmt.simpleQueryForLong();
            count = (int) result;
        } finally {
            stmt.close();
        }
        return count;
    }

    /**
     * 该团队中的文件数量(排除目录)
     *
     * @param teamId
     * @return
     */
    public int getTeamFilesExcludeDirCount(String teamId) {
        int count = -1;
        SQLiteDatabase db = new AppDbProvider().initDb(MatchURI.TEAM_FILE_META);
        // Same count as getTeamFilesCount, but is_directory = 0 also drops folders.
        SQLiteStatement stmt = db.compileStatement("select count(*) from "
                + "team_file_meta where group_id = ? and "
                + "is_deleted = 0 and is_directory = 0");
        try {
            stmt.bindString(1, String.valueOf(teamId));
            long result = stmt.simpleQueryForLong();
            count = (int) result;
        } finally {
            stmt.close();
        }
        return count;
    }

    /**
     * 获取同目录下的所有文件（含目录），目录在前、未发布在前，再按指定列升序排列
     *
     * @param teamId
     * @param parentId
     * @param orderColumn
     * @return
     */
    public Cursor getAllAscTeamFileMetasCursorByTeamIdAndDirId(String teamId,
                                                               long parentId, String orderColumn) {

        // The expanded SQL keeps undeleted rows of this team and folder that pass a version
        // filter. A row passes if it is dirty itself, or if its version equals the maximum version
        // of its _id. That maximum is NULL whenever the _id has any dirty row, and NULL matches
        // nothing. Example: versions 1, 2 and 3 all clean show only version 3. Clean version 1
        // with dirty version 2 shows only version 2. The maximum covers every row of that _id,
        // deleted ones included.
        String sql = String.format(
                "select a.* "
                        + "from %s a "
                        + "where %s = ? and %s = %s and %s = '0' "
                        + "and (%s = (select max(%s) from %s b where b.%s = a.%s and b.%s not in (select c.%s from %s c where c.%s = '1')) or a.%s = '1') "
                        + "order by %s desc, %s desc, %s  asc", "team_file_meta",
                "group_id",
                "parent_id", parentId,
                "is_deleted",
                "version",
                "version",
                "team_file_meta",
                "_id", "_id",
                "_id",
                "_id",
                "team_file_meta",
                "is_dirty",
                "is_dirty",
                "is_directory",
                "is_dirty",
                orderColumn);
        // Sort order is directories first (is_directory desc), dirty rows next (is_dirty desc),
        // then orderColumn ascending. orderColumn is inserted as raw SQL text, so it must be a
        // column name. The caller closes the cursor.
        return new AppDbProvider().initDb(MatchURI.TEAM_FILE_META)
                .rawQuery(sql, new String[]{String.valueOf(teamId)});
    }

    /**
     * 分页获取同目录下的所有文件（含目录），目录在前、未发布在前，再按指定列升序排列
     *
     * @param teamId
     * @param parentId
     * @param orderColumn
     * @param limit
     * @return
     */
    public Cursor getAllAscTeamFileMetasCursorByTeamIdAndDirId(String teamId,
                                                               long parentId, String orderColumn, int limit) {

        // Same query as the method above, with "limit %d" added so at most limit rows come back
        // from the start of the sorted list.
        String sql = String.format(
                "select a.* "
                        + "from %s a "
                        + "where %s = ? and %s = %s and %s = '0' "
                        + "and (%s = (select max(%s) from %s b where b.%s = a.%s and b.%s not in (select c.%s from %s c where c.%s = '1')) or a.%s = '1') "
                        + "order by %s desc, %s desc, %s  asc limit %d", "team_file_meta",
                "group_id",
                "parent_id", parentId,
                "is_deleted",
                "version",
                "version",
                "team_file_meta",
                "_id", "_id",
                "_id",
                "_id",
                "team_file_meta",
                "is_dirty",
                "is_dirty",
                "is_directory",
                "is_dirty",
                orderColumn, limit);
        return new AppDbProvider().initDb(MatchURI.TEAM_FILE_META)
                .rawQuery(sql, new String[]{String.valueOf(teamId)});
    }

    /**
     * 获取同目录下的所有文件（含目录），目录在前、未发布在前，再按指定列降序排列
     *
     * @param teamId
     * @param parentId
     * @param orderColumn
     * @return
     */
    public Cursor getAllDescTeamFileMetasCursorByTeamIdAndDirId(String teamId,
                                                                long parentId, String orderColumn) {

        // Same row filter as the ascending listing. Only the last sort key differs: directories
        // and dirty rows still come first, and orderColumn is sorted descending.
        String sql = String.format(
                "select a.* "
                        + "from %s a where %s = ? and %s = %s and %s = '0' "
                        + "and (%s = (select max(%s) from %s b where b.%s = a.%s and b.%s not in (select c.%s from %s c where c.%s = '1')) or a.%s = '1') "
                        + "order by %s desc, %s desc, %s  desc", "team_file_meta",
                "group_id",
                "parent_id", parentId,
                "is_deleted",
                "version",
                "version",
                "team_file_meta",
                "_id", "_id",
                "_id",
                "_id",
                "team_file_meta",
                "is_dirty",
                "is_dirty",
                "is_directory",
                "is_dirty",
                orderColumn);
        return new AppDbProvider().initDb(MatchURI.TEAM_FILE_META)
                .rawQuery(sql, new String[]{String.valueOf(teamId)});
    }

    /**
     * 分页获取同目录下的所有文件（含目录），目录在前、未发布在前，再按指定列降序排列
     *
     * @param teamId
     * @param parentId
     * @param orderColumn
     * @param limit
     * @return
     */
    public Cursor getAllDescTeamFileMetasCursorByTeamIdAndDirId(String teamId,
                                                                long parentId, String orderColumn, int limit) {

        // Descending listing capped by limit, with the limit number written straight into the SQL.
        String sql = String.format(
                "select a.* "
                        + "from %s a where %s = ? and %s = %s and %s = '0' "
                        + "and (%s = (select max(%s) from %s b where b.%s = a.%s and b.%s not in (select c.%s from %s c where c.%s = '1')) or a.%s = '1') "
                        + "order by %s desc, %s desc, %s  desc limit %d", "team_file_meta",
                "group_id",
                "parent_id", parentId,
                "is_deleted",
                "version",
                "version",
                "team_file_meta",
                "_id", "_id",
                "_id",
                "_id",
                "team_file_meta",
                "is_dirty",
                "is_dirty",
                "is_directory",
                "is_dirty",
                orderColumn, limit);
        return new AppDbProvider().initDb(MatchURI.TEAM_FILE_META)
                .rawQuery(sql, new String[]{String.valueOf(teamId)});
    }

    /**
     * 获取同目录下的所有目录，按指定列升序排列
     *
     * @param teamId
     * @param parentId
     * @param orderColumn
     * @return
     */
    public Cursor getAllAscTeamDirMetasByTeamIdAndDirId(String teamId,
                                                        long parentId, String orderColumn) {
        // Adds is_directory = '1' to the shared version and deletion filter, so only folders are
        // returned. They are sorted by orderColumn ascending alone, since the directory and dirty
        // sort keys are dropped.
        String sql = String.format(
                "select a.* "
                        + "from %s a "
                        + "where %s = ? and %s = %s and %s = '1' and %s = '0' "
                        + "and (%s = (select max(%s) from %s b where b.%s = a.%s and b.%s not in (select c.%s from %s c where c.%s = '1')) or a.%s = '1') "
                        + "order by %s  asc", "team_file_meta",
                "group_id",
                "parent_id", parentId,
                "is_directory",
                "is_deleted",
                "version",
                "version",
                "team_file_meta",
                "_id", "_id",
                "_id",
                "_id",
                "team_file_meta",
                "is_dirty",
                "is_dirty",
                orderColumn);
        return new AppDbProvider().initDb(MatchURI.TEAM_FILE_META)
                .rawQuery(sql, new String[]{String.valueOf(teamId)});
    }

    /**
     * 分页获取同目录下的所有目录，按指定列升序排列
     *
     * @param teamId
     * @param parentId
     * @param orderColumn
     * @param limit
     * @return
     */
    public Cursor getAllAscTeamDirMetasByTeamIdAndDirId(String teamId,
                                                        long parentId, String orderColumn, int limit) {
        // Folder-only listing sorted ascending by orderColumn, returning at most limit rows.
        String sql = String.format(
                "select a.* "
                        + "from %s a "
                        + "where %s = ? and %s = %s and %s = '1' and %s = '0' "
                        + "and (%s = (select max(%s) from %s b where b.%s = a.%s and b.%s not in (select c.%s from %s c where c.%s = '1')) or a.%s = '1') "
                        + "order by %s  asc limit %d", "team_file_meta",
                "group_id",
                "parent_id", parentId,
                "is_directory",
                "is_deleted",
                "version",
                "version",
                "team_file_meta",
                "_id", "_id",
                "_id",
                "_id",
                "team_file_meta",
                "is_dirty",
                "is_dirty",
                orderColumn, limit);
        return new AppDbProvider().initDb(MatchURI.TEAM_FILE_META)
                .rawQuery(sql, new String[]{String.valueOf(teamId)});
    }

    /**
     * 分页获取同目录下的所有目录，按指定列降序排列
     *
     * @param teamId
     * @param parentId
     * @param orderColumn
     * @param limit
     * @return
     */
    public Cursor getAllDescTeamDirMetasByTeamIdAndDirId(String teamId,
                                                         long parentId, String orderColumn, int limit) {
        // Folder-only listing sorted descending by orderColumn, returning at most limit rows.
        // There is no descending variant without a limit.
        String sql = String.format(
                "select a.* "
                        + "from %s a "
                        + "where %s = ? and %s = %s and %s = '1' and %s = '0' "
                        + "and (%s = (select max(%s) from %s b where b.%s = a.%s and b.%s not in (select c.%s from %s c where c.%s = '1')) or a.%s = '1') "
                        + "order by %s  desc limit %d", "team_file_meta",
                "group_id",
                "parent_id", parentId,
                "is_directory",
                "is_deleted",
                "version",
                "version",
                "team_file_meta",
                "_id", "_id",
                "_id",
                "_id",
                "team_file_meta",
                "is_dirty",
                "is_dirty",
                orderColumn, limit);
        return new AppDbProvider().initDb(MatchURI.TEAM_FILE_META)
                .rawQuery(sql, new String[]{String.valueOf(teamId)});
    }

    /**
     * Builds a record from the first row only and returns null for a null or empty cursor. It does
     * not close the cursor; each caller closes it in its own finally block.
     */
    private TeamFileMeta getTeamFileMetaFromCursor(Cursor cursor) {
        TeamFileMeta tfm = null;
        if (cursor != null && cursor.moveToFirst()) {
            tfm = TeamFileMeta.fromCursor(cursor);
        }
        return tfm;
    }
}
