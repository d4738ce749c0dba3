/*
 * Static helpers that read and write cloud-disk file records in the DISK_STORAGE table, opening a
 * new AppDbProvider on each call. Readers turn cursor rows into FileMetaData objects, id lists or
 * id sets. The writers take server results (CreateFileResInfo) and, for each file, delete it,
 * update it or insert-or-replace it. batchUpdate sends these operations as one applyBatch, while
 * update runs them one at a time. Both writers first ask queryFilesRetSet or queryFiles which ids
 * already exist, and use that answer to choose between update and insert. deleteFiles calls
 * queryFileInDirectory and itself recursively, so it removes a folder's rows level by level.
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
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.log.LogHelper;

public class DiskStorageTableHelper {
    /**
     * Log tag shared by every log line in this class.
     */
    private static final String TAG = "clouddisk";

    /**
     * Never returns null: a null cursor or no matching row gives an empty list. If a read throws
     * partway through, the rows already read are kept and the exception is logged.
     */
    @NonNull
    public static final List<FileMetaData> queryFileInDirectory(long parentId, long spaceId) {
        List<FileMetaData> files = new ArrayList<FileMetaData>();
        AppDbProvider db = new AppDbProvider();
        // Both numbers are formatted into quoted literals. For example, parentId 5 and spaceId 1
        // give the selection parentId='5' and diskType='1'.
        String selection = String.format("%s='%d' and %s='%d'", "parentId", parentId, "diskType", spaceId);
        Cursor cursor = db.query(MatchURI.DISK_STORAGE, null, selection, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    FileMetaData file = new FileMetaData();
                    file.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    file.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    // Size is read with getInt, so it is held at int width.
                    file.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                    file.setVersion(cursor.getInt(cursor.getColumnIndex("version")));

                    file.setDiskType(cursor.getLong(cursor.getColumnIndex("diskType")));
                    file.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));

                    file.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    file.setCreateUid(cursor.getLong(cursor.getColumnIndex("createUid")));

                    file.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
                    file.setUpdateUid(cursor.getLong(cursor.getColumnIndex("updateUid")));
                    file.setName(cursor.getString(cursor.getColumnIndex("name")));

                    file.setSuffix(cursor.getString(cursor.getColumnIndex("suffix")));

                    file.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
                    file.setPreviewUrl(cursor.getString(cursor.getColumnIndex("previewUrl")));
                    files.add(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.error(TAG, "queryFileInDirectory: error", e);
            } finally {
                cursor.close();
            }
        }
        LogHelper.debug(TAG, "queryFileInDirectory() returned: " + files);
        return files;
    }

    /**
     * Returns the ids of the direct children of any of the given folders. It returns null for a
     * null or empty input and when the cursor is null. deleteFiles uses it to find the next level
     * to remove.
     */
    public static final List<Long> queryFileInDirectory(List<Long> folderIds) {
        if (folderIds == null || folderIds.isEmpty()) {
            return null;
        }
        List<Long> files = null;
        AppDbProvider db = new AppDbProvider();
        // The ids are joined into an IN list. For example, [3, 7] gives parentId in (3,7).
        String selection = String.format("%s in (%s)", "parentId", TextUtils.join(",", folderIds));
        Cursor cursor = db.query(MatchURI.DISK_STORAGE, null, selection, null, null);
        if (cursor != null) {
            files = new ArrayList<Long>();
            try {
                while (cursor.moveToNext()) {
                    files.add(cursor.getLong(cursor.getColumnIndex("id")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.error(TAG, "queryFileInDirectory: error", e);
            } finally {
                cursor.close();
            }
        }
        return files;
    }

    /**
     * 批量更新记录
     */
    public static final void batchUpdate(List<CreateFileResInfo> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        // Collects every incoming id, so a single query can tell which records are already stored.
        List<Long> ids = new ArrayList<Long>();
        for (CreateFileResInfo meta : files) {
            ids.add(meta.getId());
        }
        // The existing ids come back as strings, which is why the check below compares
        // String.valueOf(id). When this is null, every file that is not deleted goes to
        // insert-or-replace.
        HashSet<String> fileIdSet = queryFilesRetSet(ids);
        AppDbProvider db = new AppDbProvider();
        // Holds one operation per incoming file, applied together at the end.
        ArrayList<DBOperation> ops = new ArrayList<DBOperation>(files.size());
        for (CreateFileResInfo file : files) {
            // state 2: deleted
            if (file.getState() == 2) {
                // Deletes by id with the value bound as an argument.
                DBOperation op = db.applyDelete("id = ?", new String[]{String.valueOf(file.getId())});
                ops.add(op);
            } else {
                // downloadUrl and previewUrl are not included, so an update leaves cached URLs in
                // place. An inserted row gets them only later, through updateFileUrl.
                ContentValues values = new ContentValues();
                values.put("id", file.getId());
                values.put("createTime", file.getCreateTime());
                values.put("createUid", file.getCreateUid());
                values.put("name", file.getName());
                values.put("parentId", file.getParentId());
                values.put("size", file.getSize());
                values.put("suffix", file.getSuffix());
                values.put("updateTime", file.getUpdateTime());
                values.put("updateUid", file.getUpdateUid());
                values.put("version", file.getVersion());
                values.put("type", file.getType());
                values.put("diskType", file.getDiskType());

                // Existing ids get an update that changes only the listed columns. Other ids get
                // insert-or-replace.
                if (fileIdSet != null && fileIdSet.contains(String.valueOf(file.getId()))) {
                    String where = String.format("%s = %d", "id", file.getId());
                    DBOperation op = db.applyUpdate(values, where, null);
                    ops.add(op);
                } else {
                    DBOperation op = db.applyInsertOrReplace(values);
                    ops.add(op);
                }
            }
        }
        // All queued operations run as one batch against DISK_STORAGE. An
        // OperationApplicationException is only printed, so the caller is not told that the batch
        // failed.
        try {
            db.applyBatch(ops, MatchURI.DISK_STORAGE);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a single row by id. Unlike deleteFiles, it does not look for children.
     */
    public static void deleteFile(long fileId) {
        AppDbProvider db = new AppDbProvider();
        String selection = String.format("%s = %s", "id", fileId);
        db.delete(MatchURI.DISK_STORAGE, selection, null);
    }

    /**
     * Deletes the given ids, then finds their children and recurses. For example, folder 3 holds
     * 7, which holds 9: the first call deletes 3 and finds 7, the next deletes 7 and finds 9, and
     * the third deletes 9, finds nothing and stops.
     */
    public static void deleteFiles(List<Long> fileIds) {
        if (fileIds == null || fileIds.isEmpty()) {
            return;
        }
        AppDbProvider db = new AppDbProvider();
        String selection = String.format("%s in (%s)", "id", TextUtils.join(",", fileIds));
        db.delete(MatchURI.DISK_STORAGE, selection, null);
        // The children are found through their own parentId column, so this query still works
        // after the parent rows are gone.
        List<Long> sonFileIds = queryFileInDirectory(fileIds);
        if (sonFileIds != null && sonFileIds.size() > 0) {
            LogHelper.debug(TAG, "deleteFiles: " + sonFileIds);
            deleteFiles(sonFileIds);
        }
    }

    /**
     * Returns fileId at once when it is a root id. Otherwise it returns the stored id if a row
     * with that id exists. When no row exists, it hands parentId to findUsableFileInTree.
     */
    public static final long findDirectory(long fileId) {
        if (CloudStorageHelper.isRootFile(fileId)) {
            return fileId;
        }
        AppDbProvider db = new AppDbProvider();
        String selection = String.format("%s='%d'", "id", fileId);
        Cursor cursor = db.query(MatchURI.DISK_STORAGE, new String[]{"id", "parentId"}, selection, null, null);
        long id = -1;
        long parentId = -1;
        if (cursor != null) {
            try {
                // If more than one row matches, the last row's values win.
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
        // id stays -1 when the cursor is null or empty, and parentId then keeps its starting value
        // of -1.
        if (id == -1) {
            return findUsableFileInTree(parentId);
        }
        return id;
    }

    /**
     * Same lookup as findDirectory: root ids return at once, a matching row returns its id, and
     * otherwise it recurses on parentId.
     */
    public static final long findUsableFileInTree(long fileId) {
        if (CloudStorageHelper.isRootFile(fileId)) {
            return fileId;
        }
        AppDbProvider db = new AppDbProvider();
        String selection = String.format("%s='%d'", "id", fileId);
        Cursor cursor = db.query(MatchURI.DISK_STORAGE, new String[]{"id", "parentId"}, selection, null, null);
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
     * Looks up a file by name in one directory of one space, and for one type. It returns null for
     * an empty name, a null cursor or no match.
     */
    public static final FileMetaData queryFileByName(long dirFileId, String fileName, long spaceId, int type) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        AppDbProvider db = new AppDbProvider();
        // All four values are bound as selection arguments. The name is therefore passed as given,
        // without being formatted into the SQL.
        String selection = String.format("%s=? and %s=? and %s=? and %s=?", "parentId", "name", "diskType", "type");
        String[] selectionArgs = new String[]{String.valueOf(dirFileId), fileName,
                String.valueOf(spaceId), String.valueOf(type)};
        Cursor cursor = db.query(MatchURI.DISK_STORAGE, null, selection, selectionArgs, null);
        if (cursor != null) {
            List<FileMetaData> files = new ArrayList<FileMetaData>();
            try {
                while (cursor.moveToNext()) {
                    FileMetaData file = new FileMetaData();
                    file.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    file.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    file.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                    file.setVersion(cursor.getInt(cursor.getColumnIndex("version")));

                    file.setDiskType(cursor.getLong(cursor.getColumnIndex("diskType")));
                    file.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));

                    file.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    file.setCreateUid(cursor.getLong(cursor.getColumnIndex("createUid")));

                    file.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
                    file.setUpdateUid(cursor.getLong(cursor.getColumnIndex("updateUid")));
                    file.setName(cursor.getString(cursor.getColumnIndex("name")));

                    file.setSuffix(cursor.getString(cursor.getColumnIndex("suffix")));

                    file.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
                    file.setPreviewUrl(cursor.getString(cursor.getColumnIndex("previewUrl")));
                    files.add(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.error(TAG, "queryFileInDirectory: error", e);
            } finally {
                cursor.close();
            }

            // With one match or several, the first row is returned. Several matches are also
            // logged as duplicates.
            if (files.size() == 1) {
                return files.get(0);
            } else if (files.size() > 1) {
                LogHelper.info(TAG, "queryFileByName: exist duplicate file in directory");
                return files.get(0);
            }
        }
        return null;
    }

    /**
     * Returns the subset of the given ids that exist in the table. It returns null for a null or
     * empty input or a null cursor. update uses it to choose between update and insert.
     */
    public static final List<Long> queryFiles(List<Long> fileIds) {
        if (fileIds == null || fileIds.isEmpty()) {
            return null;
        }
        List<Long> files = null;
        AppDbProvider db = new AppDbProvider();
        String selection = String.format("%s in (%s)", "id", TextUtils.join(",", fileIds));
        Cursor cursor = db.query(MatchURI.DISK_STORAGE, null, selection, null, null);
        if (cursor != null) {
            files = new ArrayList<Long>();
            try {
                while (cursor.moveToNext()) {
                    files.add(cursor.getLong(cursor.getColumnIndex("id")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.error(TAG, "queryFiles: error", e);
            } finally {
                cursor.close();
            }
        }
        return files;
    }

    /**
     * Same lookup as queryFiles, but the ids are stored as strings in a HashSet so batchUpdate can
     * test membership directly.
     */
    public static final HashSet<String> queryFilesRetSet(List<Long> fileIds) {
        if (fileIds == null || fileIds.isEmpty()) {
            return null;
        }
        HashSet<String> files = null;
        AppDbProvider db = new AppDbProvider();
        String selection = String.format("%s in (%s)", "id", TextUtils.join(",", fileIds));
        Cursor cursor = db.query(MatchURI.DISK_STORAGE, null, selection, null, null);
        if (cursor != null) {
            files = new HashSet<>();
            try {
                while (cursor.moveToNext()) {
                    files.add(String.valueOf(cursor.getLong(cursor.getColumnIndex("id"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.error(TAG, "queryFiles: error", e);
            } finally {
                cursor.close();
            }
        }
        return files;
    }

    /**
     * Applies the same delete, update or insert-or-replace choice as batchUpdate, but each
     * operation runs straight away and its result is logged. There is no single batch.
     */
    public static final void update(List<CreateFileResInfo> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        AppDbProvider db = new AppDbProvider();
        List<Long> ids = new ArrayList<Long>();
        for (CreateFileResInfo meta : files) {
            ids.add(meta.getId());
        }
        List<Long> existFiles = queryFiles(ids);
        for (CreateFileResInfo file : files) {
            // state 2: deleted
            if (file.getState() == 2) {
                // A file with state 2 is deleted by id straight away, whether or not it was
                // stored.
                db.delete(MatchURI.DISK_STORAGE, "id = ?", new String[]{String.valueOf(file.getId())});
            } else {
                ContentValues values = new ContentValues();
                values.put("id", file.getId());
                values.put("createTime", file.getCreateTime());
                values.put("createUid", file.getCreateUid());
                values.put("name", file.getName());
                values.put("parentId", file.getParentId());
                values.put("size", file.getSize());
                values.put("suffix", file.getSuffix());
                values.put("updateTime", file.getUpdateTime());
                values.put("updateUid", file.getUpdateUid());
                values.put("version", file.getVersion());
                values.put("type", file.getType());
                values.put("diskType", file.getDiskType());

                // Linear scan of the existing ids for each file. With no lookup result, exist
                // stays false and the row is inserted.
                boolean exist = false;
                if (existFiles != null) {
                    for (long existFileId : existFiles) {
                        if (existFileId == file.getId()) {
                            exist = true;
                            break;
                        }
                    }
                }
                long res;
                if (exist) {
                    String where = String.format("%s = %d", "id", file.getId());
                    res = db.update(MatchURI.DISK_STORAGE, values, where, null);
                } else {
                    res = db.insertOrReplace(MatchURI.DISK_STORAGE, values);
                }
                // A return value above zero is logged as success.
                LogHelper.debug(TAG, String.format("update file %s %s", file.getName(), res > 0 ? "succ" : "fail"));
            }
        }
    }

    /**
     * Does nothing for a non-positive id or an empty name. The id put in values equals the where
     * clause, so only the name actually changes.
     */
    public static final void updateFileName(long fileId, String newName) {
        if (fileId <= 0 || TextUtils.isEmpty(newName)) {
            return;
        }
        AppDbProvider db = new AppDbProvider();
        ContentValues values = new ContentValues();
        values.put("id", fileId);
        values.put("name", newName);
        long res = db.update(MatchURI.DISK_STORAGE, values, String.format("%s = %d", "id", fileId), null);
        LogHelper.debug(TAG, String.format("updateFileUrl: %s", res > 0 ? "succ" : "fail"));
    }

    /**
     * Writes both URLs for the file's row, including null values, and leaves the other columns
     * alone. A null file is ignored.
     */
    public static final void updateFileUrl(FileMetaData file) {
        if (file == null) {
            return;
        }
        AppDbProvider db = new AppDbProvider();
        ContentValues values = new ContentValues();
        values.put("id", file.getId());
        values.put("downloadUrl", file.getDownloadUrl());
        values.put("previewUrl", file.getPreviewUrl());
        long res = db.update(MatchURI.DISK_STORAGE, values, String.format("%s = %d", "id", file.getId()), null);
        LogHelper.debug(TAG, String.format("updateFileUrl: %s", res > 0 ? "succ" : "fail"));
    }
}
