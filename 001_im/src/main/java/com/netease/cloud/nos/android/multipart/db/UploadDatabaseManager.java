/*
 * Process-wide entry point for the resumable upload records. It turns record ids, local upload ids
 * and states into content-style URIs and passes them to one shared UploadDatabaseWrapper, which
 * runs the SQL. A multipart upload is written as a batch of rows through batchInsert, and the
 * first row's id becomes the local upload id. Later calls read the part rows by that id to resume,
 * count uploaded bytes or collect ETags, and update single rows by their own id. Every Cursor
 * opened here is closed before the method returns, except the one returned by queryCursorById.
 */
package com.netease.cloud.nos.android.multipart.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.netease.cloud.nos.android.multipart.core.UploadPartETag;
import com.netease.cloud.nos.android.multipart.core.UploadState;
import com.netease.cloud.nos.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadDatabaseManager {

    private static final String TAG = LogUtil.makeLogTag(UploadDatabaseManager.class);
    private static final Object LOCK = new Object();

    private static UploadDatabaseManager sInstance = null;

    /**
     * Static, and created only by the first constructor call. closeDatabase closes the connection
     * but keeps this reference, and the wrapper reopens the connection on its next operation.
     */
    private static UploadDatabaseWrapper dbWrapper = null;

    private UploadDatabaseManager(Context context) {

        if (dbWrapper == null) {
            dbWrapper = new UploadDatabaseWrapper(context);
        }
    }

    /**
     * Only the first caller's Context is used, and later calls return the same instance whatever
     * Context they pass. LOCK guards creation so that two threads cannot build two managers.
     */
    public static UploadDatabaseManager getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new UploadDatabaseManager(context);
            }
        }
        return sInstance;
    }

    /**
     * The wrapper matches this as a part query: it returns every row whose local_upload_id equals
     * this id, e.g. .../upload/part/7.
     */
    private Uri getPartUri(int localUploadId) {
        return Uri.parse(dbWrapper.getContentUri() + "/part/" + localUploadId);
    }

    /**
     * Addresses a single row by its _id, e.g. .../upload/7.
     */
    private Uri getRecordUri(int id) {
        return Uri.parse(dbWrapper.getContentUri() + "/" + id);
    }

    /**
     * The state's toString becomes the last path segment, and the wrapper escapes that segment as
     * a string literal.
     */
    private Uri getStateUri(UploadState state) {
        return Uri.parse(dbWrapper.getContentUri() + "/state/" + state);
    }

    /**
     * Returns the row id of values[0], which the wrapper also writes into local_upload_id of every
     * later element. Returns 0 if any insert fails and the whole batch is rolled back.
     */
    public int batchInsert(ContentValues[] values) {
        return dbWrapper.batchInsert(dbWrapper.getContentUri(), values);
    }

    /**
     * True only when the row exists and its stored serverUploadId equals the given value. A
     * missing row or a null argument gives false.
     */
    public boolean checkServerUploadId(int localUploadId, String serverUploadId) {
        Cursor cur = null;
        try {
            cur = queryCursorById(localUploadId);
            if (cur.moveToNext()) {
                String server_upload_id = cur.getString(cur
                        .getColumnIndexOrThrow("serverUploadId"));
                return serverUploadId != null && serverUploadId.equals(server_upload_id);
            }

            return false;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    public void closeDatabase() {
        // Takes the same LOCK as getInstance, so closing cannot interleave with first creation.
        synchronized (LOCK) {
            if (dbWrapper != null) {
                dbWrapper.closeDatabase();
            }
        }
    }

    /**
     * Builds one part row in WAITING state with no bytes sent yet. total_bytes holds the part size
     * and file_offset holds where the part starts in the file. local_upload_id is not set here;
     * batchInsert adds it to every element after the first.
     */
    public ContentValues createMultiPartUploadContentValues(String endPoint, String localToken,
            String bucketName, String objectKey, File file, long fileOffset, int partNum,
            String serverUploadId, long partSize, int isLastPart) {
        ContentValues values = new ContentValues();

        values.put("state", UploadState.WAITING.toString());
        values.put("end_point", endPoint);
        values.put("bucket", bucketName);
        values.put("object_key", objectKey);
        values.put("token", localToken);
        values.put("file_path", file.getAbsolutePath());
        values.put("current_bytes", 0L);
        values.put("total_bytes", partSize);
        values.put("is_multi_part", 1);
        values.put("part_num", partNum);
        values.put("file_offset", fileOffset);
        values.put("serverUploadId", serverUploadId);
        values.put("is_last_part", isLastPart);

        return values;
    }

    public int deleteById(int id) {
        return dbWrapper.delete(getRecordUri(id), null, null);
    }

    /**
     * Removes the row with this id and every row whose local_upload_id points to it, and returns
     * the total number of rows deleted.
     */
    public int deleteWithParts(int localUploadId) {
        return dbWrapper.deleteWithParts(getRecordUri(localUploadId));
    }

    /**
     * 根据本地上传ID查询已上传完成的字节数
     */
    public long queryAlreadyUploadedBytesByLocalUploadId(int localUploadId) {
        long totalBytes = 0;
        Cursor cur = dbWrapper.query(getPartUri(localUploadId), null, null, null, null);
        try {
            while (cur.moveToNext()) {
                String state = cur.getString(cur.getColumnIndexOrThrow("state"));
                // Only PART_COMPLETED parts count, and each adds its full total_bytes rather than
                // current_bytes. For example, with three 4 MB parts of which two are completed,
                // the result is 8 MB.
                if (!UploadState.PART_COMPLETED.equals(UploadState.getState(state))) {
                    continue;
                }
                long partSize = cur.getLong(cur.getColumnIndexOrThrow("total_bytes"));
                totalBytes += partSize;
            }
        } finally {
            if (null != cur) {
                cur.close();
            }
        }
        return totalBytes;
    }

    /**
     * Returns an open cursor over the row with this _id, if there is one. The caller must close
     * it.
     */
    public Cursor queryCursorById(int id) {
        return dbWrapper.query(getRecordUri(id), null, null, null, null);
    }

    /**
     * 根据id查询ETag
     * 
     * @return String etag
     */
    public String queryETagById(int id) {
        String etag = null;
        Cursor cur = null;
        try {
            cur = queryCursorById(id);
            // The result stays null when no row has this id or when its etag column is NULL.
            if (cur.moveToNext()) {
                etag = cur.getString(cur.getColumnIndexOrThrow("etag"));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return etag;
    }

    /**
     * 根据本地上传id查询未完成的分片信息
     * 
     * @param serverUploadId 写入每个返回的分片信息中的服务端uploadId
     */
    public QueryParts queryNonCompletedUploadPartInfoList(int localUploadId,
            String serverUploadId) {
        QueryParts queryParts = new QueryParts();
        queryParts.partInfoList = new ArrayList<UploadPartInfo>();
        Cursor cur = null;
        try {
            cur = dbWrapper.query(getPartUri(localUploadId), null, null, null, null);

            // getCount covers every part row, completed or not, so comparing it with
            // completedPartCount after the loop shows whether any part is left. With no part rows
            // at all, both counts are 0 and allPartsCompleted becomes true.
            int totalCount = cur.getCount();
            int completedPartCount = 0;
            while (cur.moveToNext()) {
                String state = cur.getString(cur.getColumnIndexOrThrow("state"));
                if (UploadState.PART_COMPLETED.equals(UploadState.getState(state))) {
                    completedPartCount++;
                    continue;
                }
                // Every part gets the serverUploadId argument instead of the stored column. An
                // is_last_part value of 1 maps to true and any other value maps to false.
                UploadPartInfo info = new UploadPartInfo()
                        .setId(cur.getInt(cur.getColumnIndexOrThrow("_id")))
                        .setLocalUploadId(
                                cur.getInt(cur
                                        .getColumnIndexOrThrow("local_upload_id")))
                        .setEndPoint(
                                cur.getString(cur.getColumnIndexOrThrow("end_point")))
                        .setBucket(
                                cur.getString(cur.getColumnIndexOrThrow("bucket")))
                        .setObjectKey(
                                cur.getString(cur
                                        .getColumnIndexOrThrow("object_key")))
                        .setToken(cur.getString(cur.getColumnIndexOrThrow("token")))
                        .setServerUploadId(serverUploadId)
                        .setFile(new File(cur.getString(cur.getColumnIndexOrThrow("file_path"))))
                        .setFileOffset(
                                cur.getLong(cur.getColumnIndexOrThrow("file_offset")))
                        .setPartNum(
                                cur.getInt(cur.getColumnIndexOrThrow("part_num")))
                        .setPartSize(
                                cur.getLong(cur
                                        .getColumnIndexOrThrow("total_bytes")))
                        .setLastPart(
                                (1 == (cur.getInt(cur
                                        .getColumnIndexOrThrow("is_last_part")))) ? true
                                        : false);
                queryParts.partInfoList.add(info);
            }
            if (totalCount == completedPartCount) {
                queryParts.allPartsCompleted = true;
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return queryParts;
    }

    /**
     * 根据id查询UploadRecord
     */
    public UploadRecord queryRecordById(int id) {
        UploadRecord record = null;
        Cursor cur = null;
        try {
            cur = queryCursorById(id);
            if (cur.moveToNext()) {
                // Returns null when no row matches; otherwise the record is filled from the
                // cursor's current row.
                record = new UploadRecord(id);
                record.updateFromDB(cur);
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return record;
    }

    /**
     * 查询已上传分片
     * 
     * @param localUploadId 本地记录ID（同一个），不是分片ID
     * @return List<UploadPartETag>
     */
    public List<UploadPartETag> queryUploadPartETagByLocalUploadId(int localUploadId) {
        List<UploadPartETag> resultList = new ArrayList<UploadPartETag>();

        Cursor cur = null;
        try {
            cur = dbWrapper.query(getPartUri(localUploadId), null, null, null, null);
            // Every part row is included whatever its state, so the etag can be NULL for parts not
            // yet sent. No sort order is passed, so the list follows the order SQLite returns.
            while (cur.moveToNext()) {
                int partNumber = cur.getInt(cur.getColumnIndexOrThrow("part_num"));
                String etag = cur.getString(cur.getColumnIndexOrThrow("etag"));
                resultList.add(new UploadPartETag(partNumber, etag));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return resultList;
    }

    /**
     * 更新当前字节数
     */
    public int updateByCurrentBytes(int id, long currentBytes) {
        ContentValues values = new ContentValues();
        // _id is written with the value it already has, so only current_bytes changes on the
        // matched row.
        values.put("_id", id);
        values.put("current_bytes", currentBytes);
        return dbWrapper.update(getRecordUri(id), values, null, null);
    }

    /**
     * 根据UploadRecord更新记录
     */
    public int updateByRecord(UploadRecord record) {
        ContentValues values = new ContentValues();
        values.put("_id", record.id);
        // record.state must not be null, because toString is called on it.
        values.put("state", record.state.toString());
        values.put("total_bytes", record.totalBytes);
        values.put("current_bytes", record.currentBytes);

        return dbWrapper.update(getRecordUri(record.id), values, null, null);
    }

    public int updateETag(int id, String etag) {
        ContentValues values = new ContentValues();
        values.put("etag", etag);
        return dbWrapper.update(getRecordUri(id), values, null, null);
    }

    public int updateServerUploadId(int id, String uploadId) {
        ContentValues values = new ContentValues();
        values.put("serverUploadId", uploadId);
        return dbWrapper.update(getRecordUri(id), values, null, null);
    }

    /**
     * 更新状态
     */
    public int updateState(int id, UploadState state) {
        ContentValues values = new ContentValues();
        values.put("state", state.toString());

        // FAILED does not overwrite a row that is already COMPLETED, PAUSED, CANCELED or
        // WAITING_FOR_NETWORK. For example, updateState(7, FAILED) on a PAUSED row leaves it
        // PAUSED and returns 0.
        if (UploadState.FAILED.equals(state)) {
            return dbWrapper.update(getRecordUri(id), values, "state"
                    + " not in (?,?,?,?) ", new String[] {
                    UploadState.COMPLETED.toString(), UploadState.PAUSED.toString(),
                    UploadState.CANCELED.toString(),UploadState.WAITING_FOR_NETWORK.toString() });
        } else {
            return dbWrapper.update(getRecordUri(id), values, null, null);
        }

    }

    /**
     * Result of queryNonCompletedUploadPartInfoList: the parts still to send, and whether every
     * part row was already completed.
     */
    public static class QueryParts {
        public boolean allPartsCompleted = false;
        public List<UploadPartInfo> partInfoList;
    }
}
