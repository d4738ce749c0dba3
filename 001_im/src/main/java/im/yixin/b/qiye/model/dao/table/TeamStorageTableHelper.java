/*
 * Reads and writes rows of the team cloud-disk file table through AppDbProvider at
 * MatchURI.TEAM_STORAGE. It maps cursor rows to FileMetaData and server results
 * (CreateFileResInfo) to ContentValues. Every method creates its own AppDbProvider and closes its
 * cursor in a finally block; the only shared state is the TAG constant. The two sync methods,
 * batchUpdate and update, first look up which incoming ids already have rows. They then delete
 * entries whose state is 2, update the ones that exist and insert-or-replace the rest. deleteFiles
 * removes the given ids and then recurses into the rows whose parentId pointed at them.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.DBOperation;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.log.LogHelper;

/**
 * Description: 云盘文件目录表表操作
 */
public class TeamStorageTableHelper {

    /**
     * Log tag used by every log call in this class.
     */
    private static final String TAG = "teamcloudddisk";

    /**
     * 查询directoryId目录下的所有文件
     *
     * @param directoryId 目录Id
     * @return 文件列表
     */
    @NonNull
    public final static List<FileMetaData> queryFileInDirectory(long directoryId, long diskType) {
        // Starts empty and is returned as is when the cursor is null or has no rows, so callers
        // never get null from this overload.
        List<FileMetaData> list = new ArrayList<>();
        AppDbProvider appDbProvider = new AppDbProvider();
        StringBuffer sb = new StringBuffer();
        // Both numbers are formatted straight into the clause as quoted literals, e.g. directoryId
        // 5 and diskType 1 give parentId='5' and diskType='1'.
        sb.append(String.format("%s='%d' and %s='%d'",
                "parentId",
                directoryId,
                "diskType",
                diskType));
        // A null projection returns every column, which the row mapping below needs because it
        // reads fourteen of them by name.
        Cursor cursor = appDbProvider.query(MatchURI.TEAM_STORAGE, null, sb.toString(), null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    FileMetaData fileMetaData = new FileMetaData();
                    fileMetaData.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    fileMetaData.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    fileMetaData.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                    fileMetaData.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                    fileMetaData.setDiskType(cursor.getLong(cursor.getColumnIndex("diskType")));
                    fileMetaData.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
                    fileMetaData.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    fileMetaData.setCreateUid(cursor.getLong(cursor.getColumnIndex("createUid")));
                    fileMetaData.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
                    fileMetaData.setUpdateUid(cursor.getLong(cursor.getColumnIndex("updateUid")));
                    fileMetaData.setName(cursor.getString(cursor.getColumnIndex("name")));
                    fileMetaData.setSuffix(cursor.getString(cursor.getColumnIndex("suffix")));
                    fileMetaData.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
                    fileMetaData.setPreviewUrl(cursor.getString(cursor.getColumnIndex("previewUrl")));
                    list.add(fileMetaData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.error(TAG, "queryFileInDirectory: error", e);
            } finally {
                cursor.close();
            }
        }
        LogHelper.debug(TAG, "queryFileInDirectory() returned: " + list);
        return list;
    }

    /**
     * 查询directoryId目录下的所有文件
     *
     * @param directoryId 目录Id
     * @return 文件列表
     */
    public final static List<Long> queryFileInDirectory(List<Long> directoryId) {
        // Unlike the other overload this one returns null for null or empty input and for a null
        // cursor, so callers must null-check; deleteFiles does.
        if (directoryId == null || directoryId.isEmpty()) {
            return null;
        }
        // Ids are comma-joined into an IN clause, e.g. [3, 7] gives parentId in (3,7); only direct
        // children are found, one level deep.
        Cursor cursor = new AppDbProvider().query(MatchURI.TEAM_STORAGE, null, String.format
                ("%s in (%s)", "parentId", TextUtils.join(",", directoryId)), null,
                null);
        if (cursor == null) {
            return null;
        }
        List<Long> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Only the child ids are collected, not their metadata.
                list.add(cursor.getLong(cursor.getColumnIndex("id")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error(TAG, "queryFileInDirectory: error", e);
        } finally {
            cursor.close();
        }
        return list;
    }


    /**
     * Same effect as update, but every change is gathered into one list of DBOperation and handed
     * to applyBatch in a single call; unlike update it writes no downloadUrl and does not derive a
     * missing suffix.
     */
    public final static void batchUpdate(List<CreateFileResInfo> list) {
        if (list != null && !list.isEmpty()) {
            List<Long> fileIds = new ArrayList<>();
            for (CreateFileResInfo info : list) {
                fileIds.add(info.getId());
            }
            // Existing ids come back as strings, which is why the membership test below converts
            // each id with String.valueOf.
            HashSet<String> retSet = queryFilesRetSet(fileIds);
            AppDbProvider dbProvider = new AppDbProvider();
            // Sized to the input because each CreateFileResInfo yields exactly one operation.
            ArrayList<DBOperation> dbOperations = new ArrayList<>(list.size());
            for (CreateFileResInfo info : list) {
                // State 2 marks a removed entry, so it becomes a delete by id with the id bound as
                // an argument.
                if (info.getState() == 2) {
                    //删除
                    dbOperations.add(dbProvider.applyDelete("id = ?", new String[]{String
                            .valueOf(info.getId())}));
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("id", info.getId());
                    contentValues.put("createTime", info.getCreateTime());
                    contentValues.put("createUid", info.getCreateUid());
                    contentValues.put("name", info.getName());
                    contentValues.put("parentId", info.getParentId());
                    contentValues.put("size", info.getSize());
                    contentValues.put("suffix", info.getSuffix());
                    contentValues.put("updateTime", info.getUpdateTime());
                    contentValues.put("updateUid", info.getUpdateUid());
                    contentValues.put("version", info.getVersion());
                    contentValues.put("type", info.getType());
                    contentValues.put("diskType", info.getDiskType());
                    // A null retSet (empty input or null cursor) sends every entry down the
                    // insert-or-replace path.
                    if (retSet != null && retSet.contains(String.valueOf(info.getId()))) {
                        dbOperations.add(dbProvider.applyUpdate(contentValues,
                                String.format("%s = %d", "id", info.getId()),
                                null));
                    } else {
                        // Ids not yet in the table are inserted, replacing any row that conflicts.
                        dbOperations.add(dbProvider.applyInsertOrReplace(contentValues));
                    }

                }
            }
            // An OperationApplicationException is only printed; the method returns normally and
            // the caller is not told that the batch failed.
            try {
                dbProvider.applyBatch(dbOperations, MatchURI.TEAM_STORAGE);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 删除文件
     *
     * @param fileId 文件Id
     */
    public static void deleteFile(long fileId) {
        AppDbProvider appDbProvider = new AppDbProvider();
        // Removes only this one row; rows whose parentId equals fileId are left in place, unlike
        // deleteFiles.
        String where = String.format("%s = %s", "id", fileId);
        appDbProvider.delete(MatchURI.TEAM_STORAGE, where, null);
    }

    /**
     * 删除文件
     *
     * @param fileIds 文件Id
     */
    public static void deleteFiles(List<Long> fileIds) {
        if (fileIds == null || fileIds.isEmpty()) {
            return;
        }

        AppDbProvider appDbProvider = new AppDbProvider();
        // The given ids are deleted first; their children are not matched by this clause, so the
        // lookup that follows can still find them by parentId.
        String where = String.format("%s in (%s)", "id", TextUtils.join(",", fileIds));
        appDbProvider.delete(MatchURI.TEAM_STORAGE, where, null);

        // Each recursion goes one level deeper: deleting [10], where 10 holds 11 and 12 and 11
        // holds 13, deletes 10, then [11, 12], then [13], and stops when no children are returned.
        List<Long> childIds = queryFileInDirectory(fileIds);
        if (childIds != null && childIds.size() > 0) {
            LogHelper.debug(TAG, "deleteFiles: " + childIds);
            deleteFiles(childIds);
        }
    }

    /**
     * 向上查找命中的文件或文件夹
     *
     * @param nid 目录Id
     * @return 命中的Id
     */
    public final static long findDirectory(long nid) {
        // Root ids are returned without touching the database.
        if (CloudStorageHelper.isRootFile(nid)) {
            //根节点
            return nid;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%s='%d'", "id", nid));
        Cursor cursor = appDbProvider.query(MatchURI.TEAM_STORAGE,
                new String[]{"id", "parentId"}, sb.toString(), null, null);
        // -1 marks "no row read"; parentId keeps its -1 as well unless a row is found.
        long id = -1;
        long parentId = -1;
        if (cursor != null) {
            try {
                // If several rows match, the last one read wins.
                while (cursor.moveToNext()) {
                    id = cursor.getLong(cursor.getColumnIndex("id"));
                    parentId = cursor.getLong(cursor.getColumnIndex("parentId"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.error(TAG, "queryFileInDirectory: error", e);
            } finally {
                cursor.close();
            }
        }
        // When no row matched, the result comes from findUsableFileInTree applied to the parentId
        // read above.
        if (id == -1) {
            return findUsableFileInTree(parentId);
        }
        return id;
    }

    /**
     * 向上查找命中的文件或文件夹
     *
     * @param nid 目录Id
     * @return 命中的Id
     */
    public final static long findUsableFileInTree(long nid) {
        // Performs the same lookup as findDirectory and recurses on itself with the parentId read,
        // returning the first id found or a root id.
        if (CloudStorageHelper.isRootFile(nid)) {
            //根节点
            return nid;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%s='%d'", "id", nid));
        Cursor cursor = appDbProvider.query(MatchURI.TEAM_STORAGE,
                new String[]{"id", "parentId"}, sb.toString(), null, null);
        long id = -1;
        long parentId = -1;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    id = cursor.getLong(cursor.getColumnIndex("id"));
                    parentId = cursor.getLong(cursor.getColumnIndex("parentId"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.error(TAG, "queryFileInDirectory: error", e);
            } finally {
                cursor.close();
            }
        }
        if (id == -1) {

            return findUsableFileInTree(parentId);
        }
        return id;
    }

    /**
     * 通过文件名查询文件
     *
     * @param directoryId 文件所在的目录
     * @param name        文件名
     * @param type        文件类型
     * @return 存在则返回文件的信息，否则为空
     */
    public final static FileMetaData queryFileByName(long directoryId, String name, long diskType, int type) {
        // A null or empty name returns null without running a query.
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        FileMetaData fileMetaData = null;
        AppDbProvider appDbProvider = new AppDbProvider();
        StringBuffer sb = new StringBuffer();
        // 文件名通过参数绑定传入
        sb.append(String.format("%s='%d' and %s=? and %s='%d' and %s='%d'",
                "parentId",
                directoryId,
                "name",
                "diskType",
                diskType,
                "type",
                type));
        // The single '?' in the clause is bound to name by the one-element argument array, while
        // the numeric fields are formatted in directly.
        Cursor cursor = appDbProvider.query(MatchURI.TEAM_STORAGE, null, sb.toString(), new String[]{name},
                null);
        if (cursor != null) {
            List<FileMetaData> list = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    FileMetaData row = new FileMetaData();
                    row.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    row.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    row.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                    row.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                    row.setDiskType(cursor.getLong(cursor.getColumnIndex("diskType")));
                    row.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
                    row.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    row.setCreateUid(cursor.getLong(cursor.getColumnIndex("createUid")));
                    row.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
                    row.setUpdateUid(cursor.getLong(cursor.getColumnIndex("updateUid")));
                    row.setName(cursor.getString(cursor.getColumnIndex("name")));
                    row.setSuffix(cursor.getString(cursor.getColumnIndex("suffix")));
                    row.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
                    row.setPreviewUrl(cursor.getString(cursor.getColumnIndex("previewUrl")));
                    list.add(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.error(TAG, "queryFileInDirectory: error", e);
            } finally {
                cursor.close();
            }
            // The first row is returned even when several match; duplicates are only logged.
            if (list.size() == 1) {
                fileMetaData = list.get(0);
            } else if (list.size() > 1) {
                LogHelper.info(TAG, "queryFileByName: exist duplicate file in directory");
                fileMetaData = list.get(0);
            }
        }
        return fileMetaData;
    }

    /**
     * 查询文件是否存在
     *
     * @param fileIds 文件Id列表
     * @return 命中的Id列表
     */
    public final static List<Long> queryFiles(List<Long> fileIds) {
        // Returns the subset of the given ids that have rows, or null for empty input or a null
        // cursor.
        if (fileIds == null || fileIds.isEmpty()) {
            return null;
        }
        Cursor cursor = new AppDbProvider().query
                (MatchURI.TEAM_STORAGE, null,
                        String.format("%s in (%s)", "id", TextUtils.join
                                (",", fileIds)), null, null);
        if (cursor == null) {
            return null;
        }
        List<Long> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getLong(cursor.getColumnIndex("id")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error(TAG, "queryFiles: error", e);
        } finally {
            cursor.close();
        }
        return list;
    }


    /**
     * 查询文件是否存在
     *
     * @param fileIds 文件Id列表
     * @return 命中的Id集合
     */
    public final static HashSet<String> queryFilesRetSet(List<Long> fileIds) {
        // Same query as queryFiles, but the ids are stored as strings in a set so that batchUpdate
        // can test membership quickly.
        if (fileIds == null || fileIds.isEmpty()) {
            return null;
        }
        Cursor cursor = new AppDbProvider().query
                (MatchURI.TEAM_STORAGE, null,
                        String.format("%s in (%s)", "id", TextUtils.join
                                (",", fileIds)), null, null);
        if (cursor == null) {
            return null;
        }
        HashSet<String> hashSet = new HashSet<>();
        try {
            while (cursor.moveToNext()) {
                hashSet.add(String.valueOf(cursor.getLong(cursor.getColumnIndex("id"))));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error(TAG, "queryFiles: error", e);
        } finally {
            cursor.close();
        }
        return hashSet;
    }

    /**
     * 插入或更新文件或文件夹
     *
     * @param list 文件或文件夹列表
     */
    public final static void update(List<CreateFileResInfo> list) {
        // Applies each change as its own database call, in list order, rather than as one batch.
        if (list == null || list.isEmpty()) {
            return;
        }
        AppDbProvider appDbProvider = new AppDbProvider();

        //查到 ids
        List<Long> fileIds = new ArrayList<>();
        for (CreateFileResInfo info : list) {
            fileIds.add(info.getId());
        }
        // The existing ids are looked up once, before any of the deletes below run.
        List<Long> findIds = queryFiles(fileIds);

        for (CreateFileResInfo info : list) {
            // Entries in state 2 are deleted at once, and continue skips building values for them.
            if (info.getState() == 2) {
                //删除
                appDbProvider.delete(MatchURI.TEAM_STORAGE, "id = ?",
                        new String[]{String.valueOf(info.getId())});
                continue;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", info.getId());
            contentValues.put("createTime", info.getCreateTime());
            contentValues.put("createUid", info.getCreateUid());
            contentValues.put("name", info.getName());
            contentValues.put("parentId", info.getParentId());
            contentValues.put("size", info.getSize());
            // downloadUrl is written here, which batchUpdate does not do.
            contentValues.put("downloadUrl", info.getDownloadUrl());
            String fileSuffix = info.getSuffix();
            // A missing suffix is derived from the file name and also stored back on info, so the
            // caller's object changes too.
            if (TextUtils.isEmpty(fileSuffix)) {
                fileSuffix = TeamFileUtil.getSuffix(info.getFileName());
                info.setSuffix(fileSuffix);
            }
            contentValues.put("suffix", fileSuffix);
            contentValues.put("updateTime", info.getUpdateTime());
            contentValues.put("updateUid", info.getUpdateUid());
            contentValues.put("version", info.getVersion());
            contentValues.put("type", info.getType());
            contentValues.put("diskType", info.getDiskType());

            boolean isExist = false;
            if (findIds != null) {
                // This is a linear scan per entry, so the work grows with the number of entries
                // times the number of ids found.
                for (Long findId : findIds) {
                    if (findId == info.getId()) {
                        isExist = true;
                        break;
                    }
                }
            }
            // Holds the update's row count or the insert result and is used only for the log line.
            long count = 0;
            if (isExist) {
                count = appDbProvider.update(MatchURI.TEAM_STORAGE, contentValues,
                        String.format("%s = %d", "id", info.getId()),
                        null);
            } else {
                count = appDbProvider.insertOrReplace(MatchURI.TEAM_STORAGE, contentValues);
            }
            LogHelper.debug(TAG, String.format("update file %s %s", info.getName(), count > 0 ? "succ" : "fail"));
        }
    }

    public static final void updateFileName(long fileId, String name) {
        // Non-positive ids and empty names are ignored.
        if (fileId <= 0 || TextUtils.isEmpty(name)) {
            return;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        ContentValues contentValues = new ContentValues();
        // The id written equals the id in the where clause, so only the name changes.
        contentValues.put("id", fileId);
        contentValues.put("name", name);
        long result = appDbProvider.update(MatchURI.TEAM_STORAGE, contentValues,
                String.format("%s = %d", "id", fileId), null);
        LogHelper.debug(TAG, String.format("updateFileUrl: %s", result > 0 ? "succ" : "fail"));
    }

    /**
     * Overwrites only the two URL columns of the row with this id; null URLs are written as NULL.
     */
    public static final void updateFileUrl(FileMetaData fileMetaData) {
        if (fileMetaData == null) {
            return;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", fileMetaData.getId());
        contentValues.put("downloadUrl", fileMetaData.getDownloadUrl());
        contentValues.put("previewUrl", fileMetaData.getPreviewUrl());
        long result = appDbProvider.update(MatchURI.TEAM_STORAGE, contentValues,
                String.format("%s = %d", "id", fileMetaData.getId()), null);
        LogHelper.debug(TAG, String.format("updateFileUrl: %s", result > 0 ? "succ" : "fail"));
    }
}
