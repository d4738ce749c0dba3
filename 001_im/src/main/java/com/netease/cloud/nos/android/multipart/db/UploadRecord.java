/*
 * Holds one upload's stored progress row and runs its lifecycle. A record is filled from a
 * database cursor. start then submits an UploadMainTask to the shared thread pool and keeps the
 * returned Future. pause and cancel write a pending state through UploadStatusManager before
 * interrupting that Future. isRunning looks only at the Future, so a record that was never
 * started, or whose task has ended, counts as idle. cancel also asks the status manager to clear
 * the stored record, then asks the server to abort the multipart upload on a separate thread, but
 * only when a server upload id is known.
 */
package com.netease.cloud.nos.android.multipart.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.cloud.nos.android.multipart.core.UploadMainTask;
import com.netease.cloud.nos.android.multipart.core.UploadState;
import com.netease.cloud.nos.android.multipart.core.UploadStatusManager;
import com.netease.cloud.nos.android.multipart.core.UploadThreadPool;
import com.netease.cloud.nos.android.multipart.exception.UploadClientException;
import com.netease.cloud.nos.android.multipart.exception.UploadServerException;
import com.netease.cloud.nos.android.multipart.protocol.AbortMultiPartUploadRequest;
import com.netease.cloud.nos.android.multipart.protocol.MultiPartServerRequester;
import com.netease.cloud.nos.android.utils.LogUtil;

import java.util.concurrent.Future;

public class UploadRecord {

    private static final String TAG = LogUtil.makeLogTag(UploadRecord.class);

    /**
     * Row key read from the _id column; every UploadStatusManager call in this class uses it as
     * the key.
     */
    public int id;
    /**
     * Stored as an int flag; defaults to 1 until updateFromDB overwrites it from the is_multi_part
     * column.
     */
    public int isMultiPart = 1;
    public int localUploadId;

    public String filePath;
    public String endPoint;
    public String bucket;
    public String objectKey;
    public String token;

    /**
     * start refuses to submit a task unless this is 0; see checkIsReadyToRun.
     */
    public int partNum;
    public long fileOffset;
    public long totalBytes;
    public long currentBytes;
    public int isLastPart;

    public String serverUploadId;
    public String eTag;
    public String md5;

    /**
     * Last state loaded from the database. pause and cancel read it but write new states only
     * through UploadStatusManager, so those calls leave this field unchanged.
     */
    public UploadState state;

    /**
     * Future of the submitted UploadMainTask. It is null until start succeeds and is kept after
     * the task ends, so isRunning can ask isDone.
     */
    private Future<?> task;

    public UploadRecord() {}

    public UploadRecord(int localUploadId) {
        this.id = localUploadId;
    }

    /**
     * Copies each column of the cursor's current row into the fields, so the cursor must already
     * be positioned on a row. getColumnIndexOrThrow throws IllegalArgumentException for a missing
     * column. The state text is mapped through UploadState.getState.
     */
    public void updateFromDB(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_ID));
        this.localUploadId = cursor.getInt(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_LOCAL_UPLOAD_ID));
        this.isMultiPart = cursor.getInt(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_IS_MULTI_PART));
        this.localUploadId = cursor.getInt(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_LOCAL_UPLOAD_ID));
        this.filePath = cursor.getString(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_FILE_PATH));
        this.endPoint = cursor.getString(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_END_POINT));
        this.bucket = cursor.getString(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_BUCKET));
        this.objectKey = cursor.getString(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_OBJECT_KEY));
        this.token = cursor.getString(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_TOKEN));
        this.partNum = cursor.getInt(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_PART_NUM));
        this.fileOffset = cursor.getLong(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_FILE_OFFSET));
        this.totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_TOTAL_BYTES));
        this.currentBytes = cursor.getLong(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_CURRENT_BYTES));
        this.isLastPart = cursor.getInt(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_IS_LAST_PART));
        this.serverUploadId = cursor.getString(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_SERVER_UPLOAD_ID));
        this.eTag = cursor.getString(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_ETAG));
        this.md5 = cursor.getString(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_MD5));
        this.state = UploadState.getState(cursor.getString(cursor.getColumnIndexOrThrow(UploadTable.COLUMN_STATE)));
    }

    /**
     * Only a record at part 0 that is not COMPLETED may start. For example, partNum 0 with state
     * PAUSED qualifies, while partNum 3 in any state does not.
     */
    private boolean checkIsReadyToRun() {
        return partNum == 0 && !UploadState.COMPLETED.equals(state);
    }

    /**
     * COMPLETED, FAILED and CANCELED are terminal; pause and cancel return false for them.
     */
    private boolean isFinalState(UploadState state) {
        return UploadState.COMPLETED.equals(state) ||
                        UploadState.FAILED.equals(state) ||
                        UploadState.CANCELED.equals(state);
    }

    /**
     * Returns true only when a new main task was submitted. A record whose earlier task is still
     * running, or that fails checkIsReadyToRun, is left untouched and returns false. The record
     * itself is handed to UploadMainTask, so the task and this object share its fields.
     */
    public boolean start(final Context context, final Object listener, final String uid) {

        boolean result = false;
        if (!isRunning() && checkIsReadyToRun()) {
            this.task = UploadThreadPool.submitMainTask(
                new UploadMainTask(context, listener, this, uid));
            result = true;
        }

        return result;
    }

    /**
     * marks the record as pending cancel and stops the main upload task,
     * then aborts the multipart upload on the server in a background thread
     */
    public boolean cancel(final Context context) {

        boolean result = false;

        // Terminal records cannot be canceled, and result stays false.
        if (!isFinalState(this.state)) {
            result = true;
            final UploadStatusManager statusManager = UploadStatusManager.getInstance(context);

            // The state is written before the running task is interrupted, so the stored state
            // already reads PENDING_CANCEL when the interruption reaches the task.
            statusManager.updateState(id, UploadState.PENDING_CANCEL);
            if (isRunning()) {
                // cancel(true) interrupts the pool thread running the task; a task not yet started
                // is prevented from running.
                task.cancel(true);
            }

            // Without a server upload id nothing is aborted remotely. The method still returns
            // true, and the stored state stays PENDING_CANCEL.
            if (!TextUtils.isEmpty(serverUploadId)) {
                // The network call runs off the caller's thread so cancel returns at once. Its
                // outcome is only logged and never changes the returned value.
                Thread cancelThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // The record is cleared before the abort request, so it is gone even
                            // when the abort throws or returns false.
                            statusManager.clearUploadRecordFromDB(id);
                            boolean aborted = MultiPartServerRequester.abortMultiPartUpload(
                                context,
                                new AbortMultiPartUploadRequest(endPoint, token, bucket, objectKey, serverUploadId));
                            LogUtil.i(TAG, "cancel aborted:" + aborted);

                        } catch (InvalidParameterException e) {
                            LogUtil.e(TAG, "abortMultiPartUpload exception: " + e);
                        } catch (UploadClientException e) {
                            LogUtil.e(TAG, "abortMultiPartUpload exception: " + e);
                        } catch (UploadServerException e) {
                            LogUtil.e(TAG, "abortMultiPartUpload exception: " + e);
                        }
                    }
                });
                cancelThread.start();
            } else {
                LogUtil.e(TAG, "failed to cancel with serverUploadId: " + serverUploadId);
            }
        }
        return result;
    }

    /**
     * marks the record as pending pause and stops the main upload task
     */
    public boolean pause(final Context context) {

        // Terminal, paused or already pausing records return false without touching storage or the
        // task.
        if (isFinalState(this.state)
            || UploadState.PAUSED.equals(this.state)
            || UploadState.PENDING_PAUSE.equals(this.state)) {

            return false;
        } else {
            final UploadStatusManager statusManager = UploadStatusManager.getInstance(context);
            // As in cancel, the pending state is stored before the interruption is sent.
            statusManager.updateState(id, UploadState.PENDING_PAUSE);
            if (isRunning()) {
                task.cancel(true);
            }
            return true;
        }
    }

    /**
     * True only while a Future exists and has not completed, failed or been canceled. A Future
     * canceled by pause or cancel reports done at once, even if its thread has not yet stopped.
     */
    boolean isRunning() {
        boolean isRunning = false;

        if (task != null && !task.isDone()) {
            isRunning = true;
        }

        return isRunning;
    }

    /**
     * Null before the first successful start.
     */
    public Future<?> getTask() {
        return task;
    }
}
