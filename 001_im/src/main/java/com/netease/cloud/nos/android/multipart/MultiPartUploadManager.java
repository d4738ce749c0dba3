/*
 * Starts, resumes, pauses and cancels multipart uploads, each identified by a local id that keys
 * rows in an upload database. putFileByHttpsWithMultiPart reads the local id from the caller's
 * upload context. It discards the stored records if the file path or size has changed, then either
 * resumes the stored upload or writes one main row plus one row per part and starts that. Records
 * are looked up first in the in-memory UploadStatusManager and then in the database, and are
 * cached in memory once loaded. The manager is also its own MultiPartCallback, and it keeps only
 * the latest upload context it is given.
 */
package com.netease.cloud.nos.android.multipart;

import android.content.ContentValues;
import android.content.Context;

import com.netease.cloud.nos.android.PartDivider;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.cloud.nos.android.multipart.core.MultiPartAcceleratorConf;
import com.netease.cloud.nos.android.multipart.core.MultiPartCallRet;
import com.netease.cloud.nos.android.multipart.core.MultiPartUploadContext;
import com.netease.cloud.nos.android.multipart.core.MultiPartUploadTaskExecutor;
import com.netease.cloud.nos.android.multipart.core.UploadListenerAdapter;
import com.netease.cloud.nos.android.multipart.core.UploadStatusManager;
import com.netease.cloud.nos.android.multipart.core.UploadThreadPool;
import com.netease.cloud.nos.android.multipart.db.UploadDatabaseManager;
import com.netease.cloud.nos.android.multipart.db.UploadRecord;
import com.netease.cloud.nos.android.multipart.tool.Assertion;
import com.netease.cloud.nos.android.multipart.tool.UploadNetworkHandler;
import com.netease.cloud.nos.android.utils.LogUtil;

import java.io.File;
import java.util.concurrent.Future;

/*
 * 负责管理所有上传任务
 * 处理业务逻辑的状态变更
 */
public class MultiPartUploadManager implements MultiPartCallback {
    private static final String TAG = LogUtil.makeLogTag(MultiPartUploadManager.class);

    private UploadDatabaseManager dbManager;
    private UploadStatusManager statusManager;

    private String uploadContextCreated;

    private MultiPartCallback callback;

    /**
     * One configuration is shared by all managers; it is created with defaults on first use unless
     * setMultiPartConf has already replaced it.
     */
    private static MultiPartAcceleratorConf multiPartConf;
    /**
     * Creates the default configuration on first use, checking again under the class lock.
     */
    public static MultiPartAcceleratorConf getMultiPartAcceleratorConf() {
        if (multiPartConf == null) {
            synchronized (MultiPartUploadManager.class) {
                if (multiPartConf == null) {
                    multiPartConf = new MultiPartAcceleratorConf();
                }
            }
        }

        return  multiPartConf;
    }

    /**
     * Replaces the shared configuration that getMultiPartAcceleratorConf returns; passing null
     * makes the next get create fresh defaults.
     */
    public static void setMultiPartConf(MultiPartAcceleratorConf multiPartConf) {
        MultiPartUploadManager.multiPartConf = multiPartConf;
    }

    /**
     * fromJson never returns null: an empty, unparsable or multiPart-less context gives local id
     * 0, so the result here is false.
     */
    public static boolean isMultiPartUploadContext(String uploadContext) {
        MultiPartUploadContext ctx = MultiPartUploadContext.fromJson(uploadContext);
        return ctx.getLocalUploadId() > 0;
    }

    /**
     * The callback is stored before any check so that a later reregistration in resumeUploadTask
     * reports to the same receiver. A failed file check or a failed record insert is reported
     * through onFailure with code 1000, and the caller gets an executor with id -1 and no task.
     */
    public MultiPartUploadTaskExecutor putFileByHttpsWithMultiPart(Context context, File file,
                                                                   Object param, String uploadContext, WanNOSObject wanNosObject,
                                                                   MultiPartCallback callback, PartDivider partDivider) {
        this.callback = callback;
        Context appContext = context.getApplicationContext();
        try {
            Assertion.checkFile(file);
        } catch (InvalidParameterException e) {
            callback.onFailure(new MultiPartCallRet(param, 1000, "checkFile", null, e));
            return new MultiPartUploadTaskExecutor(appContext, param, -1, null, this, statusManager);
        }

        String token = wanNosObject.getUploadToken();
        String bucketName = wanNosObject.getNosBucketName();
        String objectName = wanNosObject.getNosObjectName();
        String mime = wanNosObject.getContentType();

        // dbManager and statusManager are assigned only here, so they must be obtained before any
        // record lookup below.
        UploadNetworkHandler.initialize(appContext);
        dbManager = UploadDatabaseManager.getInstance(appContext);
        statusManager = UploadStatusManager.getInstance(appContext);

        // Local id 0 means a fresh upload; a positive id names a main record written by an earlier
        // call.
        int id = MultiPartUploadContext.fromJson(uploadContext).getLocalUploadId();

        if (id > 0) {
            UploadRecord record = dbManager.queryRecordById(id); // 已经存在记录
            // If no row exists for a positive id, the id stays positive, and the resume path below
            // finds no record and leaves the task null.
            if (record != null) {
                // A stored upload is reused only while the path matches and the file at the
                // recorded path still has the recorded length; otherwise its records are cleared
                // and id 0 forces new ones.
                if (isFilePathChanged(record, file) || isFileSizeChanged(record)) {
                    statusManager.clearUploadRecordFromDB(record.id);
                    id = 0;
                }
            }
        }

        // Results and progress for this local id reach callback through this listener, registered before the task
        // starts so that an upload ending at once is still reported.
        Future<?> task;
        if (id > 0) {
            statusManager.registerListener(id, new UploadListenerAdapter(param, uploadContext, callback, this));
            // The listener was registered just above, so resume is told not to register another.
            task = resumeUploadTask(appContext, param, id, mime, false);
        } else {
            // Uses the configured endpoint; the value returned becomes the new local id.
            id = createMultiPartUploadRecords(getMultiPartAcceleratorConf().getEndPoint(), token, bucketName,
                    objectName, file, partDivider);
            // A result of 0 from the batch insert is treated as failure.
            if (id == 0) {
                callback.onFailure(new MultiPartCallRet(param, 1000, null,
                        "failed to execute createMultiPartUploadRecords", null));
                return new MultiPartUploadTaskExecutor(appContext, param, -1, null, this, statusManager);
            }
            statusManager.registerListener(id, new UploadListenerAdapter(param, uploadContext, callback, this));
            task = addUploadTask(appContext, param, id, mime);
        }

        if (callback != null) {
            // Logs the thread pool state through the caller's callback after the task is queued.
            callback.onLog(LOG_TAG_NORMAL, UploadThreadPool.dumpExecutors());
        }

        return new MultiPartUploadTaskExecutor(appContext, param, id, task,
                this, statusManager);
    }

    /**
     * Returns the record's task so the caller can observe it, or null when no record exists in
     * memory or in the database.
     */
    public Future<?> cancelUploadTask(Context context, int id) {
        UploadRecord record = queryUploadRecordWithLoadingFromDB(id);
        if (record != null) {
            record.cancel(context);
            return record.getTask();
        }
        return null;
    }

    public Future<?> pauseUploadTask(Context context, int id) {
        UploadRecord record = queryUploadRecordWithLoadingFromDB(id);
        if (record != null) {
            record.pause(context);
            return record.getTask();
        }
        return null;
    }

    /**
     * Looks in memory first, then in the database. A record found only in the database is added to
     * the status manager so that later calls reuse the same object; a missing record is logged and
     * yields null.
     */
    private UploadRecord queryUploadRecordWithLoadingFromDB(int id) {
        UploadRecord record = statusManager.getRecord(id);
        if (record == null) {
            record = dbManager.queryRecordById(id);
            if (record != null) {
                statusManager.addRecord(record);
            } else {
                LogUtil.e(TAG, "can't get record with id: " + id);
                return null;
            }
        }

        return record;
    }

    /**
     * Resumes with no content type.
     */
    public Future<?> resumeUploadTask(Context context, Object param, int id, boolean shouldReregister) {
        return resumeUploadTask(context, param, id, null, shouldReregister);
    }

    public Future<?> resumeUploadTask(Context context, Object param, int id, String mime,
                                      boolean shouldReregister) {
        UploadRecord record = queryUploadRecordWithLoadingFromDB(id);
        if (record != null) {
            // Re-registration uses uploadContextCreated, the context most recently passed to
            // onUploadContextCreate, not the one given to putFileByHttpsWithMultiPart; it stays
            // null until that callback fires.
            if (shouldReregister) {
                statusManager.registerListener(id, new UploadListenerAdapter(param,
                        uploadContextCreated, callback, this));
            }

            record.start(context, param, mime);
            return record.getTask();
        }
        return null;
    }

    /**
     * A record already held in memory counts as started: its existing task is returned and start
     * is not called again.
     */
    public Future<?> addUploadTask(Context context, Object param, int id, String mime) {
        UploadRecord record = statusManager.getRecord(id);
        if (record != null) {
            LogUtil.w(TAG, "record has already been added");
            return record.getTask();
        }

        record = queryUploadRecordWithLoadingFromDB(id);
        if (record != null) {
            record.start(context, param, mime);
            return record.getTask();
        }

        return null;
    }

    /**
     * Reads the current length of the file at the recorded path. A missing file has length 0, so
     * it counts as changed unless the record is empty too.
     */
    private boolean isFileSizeChanged(UploadRecord record) {
        File file = new File(record.filePath);
        return file.length() != record.totalBytes;
    }

    /**
     * Compares the new file's absolute path with the recorded path by string equality.
     */
    private boolean isFilePathChanged(UploadRecord record, File file) {
        return file.getAbsolutePath() != null && !file.getAbsolutePath().equals(record.filePath);
    }

    private int createMultiPartUploadRecords(String endpoint, String token, String bucket, String nosKey, File file) {
        return createMultiPartUploadRecords(endpoint, token, bucket, nosKey, file, null);
    }

    /**
     * Builds all rows in one array and inserts them in a single batch. Row 0 is the main record
     * with offset 0 and part number 0, and rows 1..n describe consecutive parts. For a 2.5 MiB
     * file the default part size is 1 MiB, giving ceil(2.5)+1 = 4 rows: parts 1, 2 and 3 start at
     * offsets 0, 1 MiB and 2 MiB, and the last holds 0.5 MiB.
     */
    private int createMultiPartUploadRecords(String endpoint, String token, String bucket, String nosKey, File file, PartDivider partDivider) {
        long fileSize = file.length();
        long partSize = 0;
        if (partDivider != null) {
            partSize = partDivider.calculatePartSize(fileSize);
        } else {
            partSize = PartDivider.defaultPartDivider.calculatePartSize(fileSize);
        }


        // The extra slot is for the main row; an empty file gives ceil(0)+1 = 1 row and no part
        // rows.
        int batchInsertSize = (int)Math.ceil(fileSize * 1.0d / partSize) + 1;
        ContentValues[] values = new ContentValues[batchInsertSize];
        values[0] = dbManager.createMultiPartUploadContentValues(endpoint, token, bucket, nosKey, file, 0, 0, "", fileSize, 0);

        int baseSize = 1;
        long offset = 0;
        int partNumber = 1;
        long totalSize = fileSize;
        for(int i = baseSize; i < batchInsertSize; i++) {
            // Only the final part can be shorter than partSize; it takes whatever bytes remain.
            long tempSize = Math.min(partSize, totalSize);
            values[i] = dbManager.createMultiPartUploadContentValues(endpoint, token, bucket, nosKey, file, offset,
                    partNumber, "", tempSize, totalSize - partSize <= 0 ? 1 : 0);
            offset += partSize;
            totalSize -= partSize;
            partNumber++;
        }

        // The batch insert result is returned as the new local id, and the caller checks it
        // against 0.
        return dbManager.batchInsert(values);
    }

    /**
     * Stores the context so that a later reregistering resume hands it to the new listener.
     */
    @Override
    public void onUploadContextCreate(Object fileParam, String requestId, String nosUploadContext) {
        uploadContextCreated = nosUploadContext;
    }

    /**
     * The remaining callbacks do nothing here; results reach the caller through the callback held
     * by each UploadListenerAdapter.
     */
    @Override
    public void onStartOffset(Object fileParam, long currentSize, long totalSize) {

    }

    @Override
    public void onProcess(Object fileParam, long currentSize, long totalSize) {

    }

    @Override
    public void onSuccess(MultiPartCallRet ret) {

    }

    @Override
    public void onFailure(MultiPartCallRet ret) {

    }

    @Override
    public void onCancelled(MultiPartCallRet ret) {

    }

    @Override
    public void onLog(String tag, String log) {

    }
}
