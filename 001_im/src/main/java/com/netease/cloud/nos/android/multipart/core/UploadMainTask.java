/*
 * Runs one multipart upload record to its end on a worker thread, returning a MultiPartCallRet
 * that most outcomes also push through UploadStatusManager. call checks the network, then
 * doMultiPartUploadSync initiates a new server upload or resumes from the byte count stored in the
 * database. It submits each non-completed part to UploadThreadPool with one shared
 * MainTaskProgressListener, waits on every part future, and then completes the upload or maps the
 * failure to a code and state. The record is shared: serverUploadId is written here, while its
 * state and task future are read to tell a pause or cancel from a failure.
 */
package com.netease.cloud.nos.android.multipart.core;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.cloud.nos.android.multipart.db.UploadDatabaseManager;
import com.netease.cloud.nos.android.multipart.db.UploadPartInfo;
import com.netease.cloud.nos.android.multipart.db.UploadRecord;
import com.netease.cloud.nos.android.multipart.exception.ExceptionUtil;
import com.netease.cloud.nos.android.multipart.exception.UploadClientException;
import com.netease.cloud.nos.android.multipart.exception.UploadManageException;
import com.netease.cloud.nos.android.multipart.exception.UploadServerException;
import com.netease.cloud.nos.android.multipart.protocol.AbortMultiPartUploadRequest;
import com.netease.cloud.nos.android.multipart.protocol.CompleteMultiPartUploadRequest;
import com.netease.cloud.nos.android.multipart.protocol.CompleteMultiPartUploadResult;
import com.netease.cloud.nos.android.multipart.protocol.InitiateMultiPartUploadRequest;
import com.netease.cloud.nos.android.multipart.protocol.InitiateMultiPartUploadResult;
import com.netease.cloud.nos.android.multipart.protocol.MultiPartServerRequester;
import com.netease.cloud.nos.android.multipart.tool.UploadNetworkHandler;
import com.netease.cloud.nos.android.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * the main task for a <code>UploadRecord</code>. It submits a task for each part to
 * <code>UploadThreadPool</code>, waits for all of them and then completes the multipart upload,
 * reporting the resulting <code>MultiPartCallRet</code> through <code>UploadStatusManager</code>.
 */
public class UploadMainTask implements Callable<MultiPartCallRet> {

    private static final String TAG = LogUtil.makeLogTag(UploadMainTask.class);

    private final Context context;
    /**
     * Shared with the status manager: its serverUploadId is filled in here after initiation, and
     * its state and task future are read to detect a pause or cancel made from outside.
     */
    private final UploadRecord record;
    private final Object fileParam;
    private final String contentType;
    private final UploadStatusManager statusManager;
    private final UploadDatabaseManager dbManager;
    // store partNum to corresponding UploadPartTaskInfo
    private Map<Integer, UploadPartTaskInfo> partTaskInfoMap = new HashMap<Integer, UploadPartTaskInfo>();
    /**
     * Parts still to upload, as read from the database for this local id and server upload id.
     */
    private List<UploadPartInfo> partInfoList;

    public UploadMainTask(Context context, Object fileParam, UploadRecord inputRecord, String contentType) {
        this.context = context;
        this.fileParam = fileParam;
        this.record = inputRecord;
        this.contentType = contentType;
        dbManager = UploadDatabaseManager.getInstance(context);
        statusManager = UploadStatusManager.getInstance(context);
    }

    @Override
    public MultiPartCallRet call() throws Exception {
        // check network status when starting
        try {
            // If the check or the state update throws UploadManageException, it is only logged and
            // the run carries on as if connected.
            boolean connected = UploadNetworkHandler.getInstance().isNetworkConnected();
            if (!connected) {
                statusManager.updateState(record.id, UploadState.WAITING_FOR_NETWORK);
                LogUtil.e(TAG, "updateState WAITING_FOR_NETWORK");
                // Offline at start: the run ends with code 1001, reported through throwError and
                // also returned, and no server request is made.
                MultiPartCallRet ret = new MultiPartCallRet(fileParam,1001,null,null,null);
                statusManager.throwError(record.id,ret);
                return ret;
            }
        } catch (UploadManageException e) {
            LogUtil.e(TAG, "updateState WAITING_FOR_NETWORK error: " + e);
        }
        statusManager.updateState(record.id, UploadState.IN_PROGRESS);
        return doMultiPartUploadSync();
    }

    /**
     * requesting for initiateMultiPartUpload and completeMultiPartUpload while
     * parts are uploaded concurrently by <code>UploadPartTask</code>s in uploadThreadPool.
     * If not network, state of the upload task could be set as <code>UploadState.WAITING_FOR_NETWORK</code>,
     * or <code>UploadState.FAILED</code> etc.
     * @return the result of the upload
     * @throws ExecutionException
     */
    private MultiPartCallRet doMultiPartUploadSync() throws ExecutionException {
        long startOffset = 0;
        if (TextUtils.isEmpty(record.serverUploadId)) {
            // use empty uploadId to distinguish whether it's a new upload
            try {
                // An empty serverUploadId means no server upload exists yet, so one is initiated
                // here.
                InitiateMultiPartUploadResult initRes = initiateMultiPartUpload(context, record.endPoint, record.token,
                        record.bucket, record.objectKey, contentType);
                record.serverUploadId = initRes.getUploadId();
                // The server id is stored in both the record and the database, so a later run on
                // this record finds it non-empty and takes the resume branch.
                dbManager.updateServerUploadId(record.id, record.serverUploadId);
                statusManager.onInitiateMultiPartUploadResultReturned(record.id,initRes);
            } catch (Exception e) {
                if (UploadState.PENDING_PAUSE.equals(record.state) || stopped()) {
                    // paused or cancelled meanwhile: that was reported, and a resume may already run on this id
                    return new MultiPartCallRet(fileParam,1004,null);
                }
                // Every initiate failure maps to code 1020 and state FAILED; only the message
                // differs by exception type, and a server exception also keeps its HTTP code on
                // the result.
                MultiPartCallRet ret;
                if (e instanceof InvalidParameterException) {
                    ret = new MultiPartCallRet(fileParam,1020,"parameter error",null,e);
                } else if (e instanceof UploadClientException) {
                    UploadClientException ue = (UploadClientException) e;
                    ret = new MultiPartCallRet(fileParam,1020,String.format("url(%s), exception(%s)", ue.getUrl(), e));
                } else if (e instanceof UploadServerException) {
                    UploadServerException se = (UploadServerException) e;
                    ret = new MultiPartCallRet(fileParam,1020,String.format("httpCode(%d), method(%s), url(%s), msg(%s)", se.getCode(), se.getMethod(), se.getUrl(), e.getMessage()));
                    ret.setHttpCode(se.getCode());
                } else {
                    ret = new MultiPartCallRet(fileParam,1020,null,null,e);
                }
                statusManager.updateState(record.id, UploadState.FAILED);
                LogUtil.e(TAG, "initiateMultiPartUpload exception: " + e);
                statusManager.throwError(record.id,ret);
                return ret;
            }
        } else {
            // resume upload
            startOffset = dbManager.queryAlreadyUploadedBytesByLocalUploadId(record.id);
            // Only a positive offset is logged; a resumed upload with no stored bytes starts from
            // 0 like a new one.
            if (startOffset > 0) {
                LogUtil.i(TAG, String.format("resume upload %d from offset %d", record.id,startOffset));
            }
        }
        // The start offset is reported before any part runs, e.g. 4194304 of 10485760 bytes when 4
        // MiB were stored by an earlier run.
        statusManager.onUploadStartAtOffset(record.id,startOffset,record.totalBytes);
        statusManager.onLog(record.id,"normal","startOffset:"+startOffset+", lastProgress:"+record.currentBytes);
        // One listener instance is shared by all part tasks of this run and is given the start
        // offset, the record, the part map and the status manager.
        final MainTaskProgressListener listener = new MainTaskProgressListener(startOffset, record,
                partTaskInfoMap, statusManager);
        statusManager.updateProgress(record.id, startOffset,record.totalBytes,false);

        UploadPartInfo lastPartInfo;
        // The query yields the non-completed parts plus a flag telling whether every part is
        // already completed.
        final UploadDatabaseManager.QueryParts queryParts = dbManager.queryNonCompletedUploadPartInfoList(record.id, record.serverUploadId);
        partInfoList = queryParts.partInfoList;
        // An empty list is an error only when parts remain incomplete; with allPartsCompleted true
        // nothing is submitted, isSuccess stays true and the run goes straight to completion.
        if (partInfoList.size() == 0 && !queryParts.allPartsCompleted) {
            MultiPartCallRet ret = new MultiPartCallRet(fileParam,1002,"failed to query non completed upload parts",null,null);
            statusManager.updateState(record.id,UploadState.FAILED);
            statusManager.throwError(record.id,ret);
            return ret;
        }

        // submit a task for each part that is not completed yet
        for (UploadPartInfo partInfo : partInfoList) {
            // Each part starts in state WAITING; the map is keyed by part number, so a repeated
            // part number would replace the earlier entry and its future would not be awaited.
            UploadPartTaskInfo partTaskInfo = new UploadPartTaskInfo(partInfo, UploadState.WAITING, 0);
            partTaskInfoMap.put(partInfo.getPartNum(), partTaskInfo);
            Future<Boolean> partFuture = UploadThreadPool.submitPartTask(new UploadPartTask(context,
                    partTaskInfo, listener));
            // The future is kept so the wait loop can block on it and the error path can cancel
            // it.
            partTaskInfo.partTask = partFuture;
        }
        statusManager.onLog(record.id,"normal","[main] file contains " + partInfoList.size() + " parts");
        lastPartInfo = null;
        // Starts true and is ANDed with each part's result: parts returning true, false, true
        // leave it false.
        boolean isSuccess = true;
        // wait for all the UploadPartTask to be finished
        try {
            // HashMap iteration does not follow part order; each get blocks until that part ends,
            // and any exception from a get leaves the loop at once with lastPartInfo naming the
            // part being awaited.
            for (UploadPartTaskInfo partTaskInfo : partTaskInfoMap.values()) {
                final UploadPartInfo partInfo = partTaskInfo.partInfo;
                lastPartInfo = partInfo;
                final Future<Boolean> partTaskFuture = partTaskInfo.partTask;

                boolean uploadParSuccess = partTaskFuture.get();
                isSuccess &= uploadParSuccess;
                statusManager.onLog(record.id,"normal","upload partNum "+partInfo.getPartNum()+" finished with isSuccess:"+isSuccess+" isLast:"+partInfo.isLastPart());
            }

            try {
                // Failed parts while offline end the run with 1001; failed parts while online fall
                // through to the FAILED branch that refuses to send completion.
                if (!isSuccess && !UploadNetworkHandler.getInstance().isNetworkConnected()) {
                    statusManager.updateState(record.id, UploadState.WAITING_FOR_NETWORK);
                    LogUtil.e(TAG, "updateState " + UploadState.WAITING_FOR_NETWORK);
                    MultiPartCallRet ret = new MultiPartCallRet(fileParam,1001,null,null,null);
                    statusManager.throwError(record.id,ret);
                    return ret;
                }
            } catch (UploadManageException e) {
                LogUtil.e(TAG,
                        String.format("updateState %s error: %s", UploadState.WAITING_FOR_NETWORK, e));
            }
            statusManager.onLog(record.id,"normal","all parts returned isSuccess:"+isSuccess);
        } catch (Exception e) {
            String reason = lastPartInfo != null ? "exception happens when uploading partNum" + lastPartInfo.getPartNum() + " isLast:" + lastPartInfo.isLastPart() : "partInfo null";
            statusManager.onLog(record.id,"normal",reason + " with exception: " + e);
            // cancel all the part tasks
            for (UploadPartTaskInfo partTaskInfo : partTaskInfoMap.values()) {
                // Cancelling with interruption stops parts that are still running so nothing keeps
                // uploading after the run has ended.
                partTaskInfo.partTask.cancel(true);
            }
            // Cancel is tested before pause, so a record marked both ways ends as CANCELED with
            // 1005.
            if (UploadState.PENDING_CANCEL.equals(record.state)) {
                // whole task is canceled; the executor's cancel reported 1005 to the listeners
                statusManager.updateState(record.id, UploadState.CANCELED);
                LogUtil.i(TAG, "updateState " + UploadState.CANCELED);
                return new MultiPartCallRet(fileParam,1005,null);
            } else if (UploadState.PENDING_PAUSE.equals(record.state) || stopped()) {
                // whole task is paused; the executor's pause reported 1004 to the listeners, and a resume may already
                // run on this id with a record of its own, which this late end must not touch
                UploadRecord current = statusManager.getRecord(record.id);
                // The identity test leaves the state alone when a newer record object is
                // registered under this id, so a late end cannot mark a running resume as paused.
                if (current == null || current == record) {
                    statusManager.updateState(record.id, UploadState.PAUSED);
                }
                LogUtil.i(TAG, "updateState " + UploadState.PAUSED);
                return new MultiPartCallRet(fileParam,1004,null);
            } else {
                // any part waiting for network puts the main task into "WAITING_FOR_NETWORK"
                for (UploadPartTaskInfo uploadPartTaskInfo : partTaskInfoMap.values()) {
                    // Each part seen waiting for network sets the whole record to
                    // WAITING_FOR_NETWORK, but the checks below may still overwrite that state.
                    if (UploadState.WAITING_FOR_NETWORK.equals(uploadPartTaskInfo.state)) {
                        UploadPartInfo partInfo = uploadPartTaskInfo.partInfo;
                        if (partInfo != null) {
                            LogUtil.i(TAG, String.format("state of part %d is %s", partInfo.getPartNum(),
                                    UploadState.WAITING_FOR_NETWORK));
                        }
                        statusManager.updateState(record.id, UploadState.WAITING_FOR_NETWORK);
                    }
                }
                try {
                    // A live network check decides: offline ends with 1001 whatever exception the
                    // part threw.
                    boolean connected = UploadNetworkHandler.getInstance().isNetworkConnected();
                    if (!connected) {
                        statusManager.updateState(record.id, UploadState.WAITING_FOR_NETWORK);
                        LogUtil.e(TAG, "updateState " + UploadState.WAITING_FOR_NETWORK);
                        MultiPartCallRet ret = new MultiPartCallRet(fileParam,1001,null,null,null);
                        statusManager.throwError(record.id,ret);
                        return ret;
                    }
                } catch (UploadManageException ex) {
                    LogUtil.e(TAG,
                            String.format("updateState %s error: %s", UploadState.WAITING_FOR_NETWORK, ex));
                }
                // Interruption while online ends as FAILED with 1003 and leaves the database
                // record and server upload in place.
                if (ExceptionUtil.isInterrupted(e)) {
                    statusManager.updateState(record.id, UploadState.FAILED);
                    LogUtil.i(TAG, "upload is interrupted by " + e);
                    MultiPartCallRet ret = new MultiPartCallRet(fileParam,1003,null,null,null);
                    statusManager.throwError(record.id,ret);
                    return ret;
                }
                // A server error drops the local record first and then aborts the server upload; a
                // failed abort is only logged, and the result carries code 1022 with the HTTP
                // code.
                if (ExceptionUtil.isServerException(e)) {
                    // server error: abort current multipart upload task
                    statusManager.clearUploadRecordFromDB(record.id);
                    try {
                        abortMultiPartUpload(context, record.endPoint, record.token,
                                record.bucket, record.objectKey, record.serverUploadId);
                    } catch (Exception ex) {
                        statusManager.onLog(record.id,"error","abort failed for server error with reason: " + ex);
                    }
                    statusManager.updateState(record.id, UploadState.FAILED);
                    UploadServerException se = ExceptionUtil.asServerException(e);
                    MultiPartCallRet ret = new MultiPartCallRet(fileParam,1022,String.format("httpCode(%d), method(%s), url(%s), msg(%s)", se.getCode(), se.getMethod(), se.getUrl(), e.getMessage()));
                    ret.setHttpCode(se.getCode());
                    statusManager.onLog(record.id,"error","call abort for server error " + e);
                    statusManager.throwError(record.id,ret);
                    return ret;
                }
                // Any other exception ends as FAILED with 1000, carrying the exception.
                statusManager.updateState(record.id, UploadState.FAILED);
                LogUtil.i(TAG, "failed to upload due to exception: " + e);
                MultiPartCallRet ret = new MultiPartCallRet(fileParam,1000,null,null,e);
                statusManager.onLog(record.id,"error","failed due to other exception " + e);
                statusManager.throwError(record.id,ret);
                return ret;
            }
        }
        LogUtil.i(TAG, "Completing upload " + record.id);
        // Completion is sent only when every awaited part returned true.
        if (isSuccess) {
            try {
                // Completion sends the part ETags stored in the database for this local id, so it
                // must run after all parts have recorded theirs.
                CompleteMultiPartUploadResult result = completeMultiPartUpload(context, record.id, record.endPoint, record.token,
                        record.bucket, record.objectKey, record.serverUploadId, dbManager);
                MultiPartCallRet ret = new MultiPartCallRet(fileParam,result.getLocation());
                // Order: state COMPLETED, then the success callback, then the database record is
                // removed.
                statusManager.updateState(record.id, UploadState.COMPLETED);
                statusManager.onUploadSuccess(record.id,ret);
                statusManager.clearUploadRecordFromDB(record.id);
                return ret;
            } catch (Exception e) {
                if (stopped()) {
                    // paused or cancelled while completing: that was reported, and a resume may already run on this id
                    return new MultiPartCallRet(fileParam,1004,null);
                }
                // After a failed completion, the record is cleared and the upload aborted only
                // when online and the server rejected it. Otherwise both are kept. Any exception here is only logged.
                try {
                    boolean connected = UploadNetworkHandler.getInstance().isNetworkConnected();
                    if (connected && e instanceof UploadServerException) {
                        statusManager.clearUploadRecordFromDB(record.id);
                        abortMultiPartUpload(context,record.endPoint, record.token,
                                record.bucket, record.objectKey, record.serverUploadId);
                    }
                } catch (Exception ex) {
                    if (ex instanceof UploadManageException) {
                        LogUtil.e(TAG,"query network exception: "+e);
                    } else if (ex instanceof InvalidParameterException) {
                        LogUtil.e(TAG,"abortMultiPartUpload exception: "+e);
                    } else {
                        LogUtil.e(TAG,"abortMultiPartUpload exception: "+e);
                    }

                }
                MultiPartCallRet ret;
                // Every completion failure maps to code 1021 and state FAILED, with the message
                // chosen by exception type as in the initiate path.
                if (e instanceof InvalidParameterException) {
                    ret = new MultiPartCallRet(fileParam,1021,"parameter error",null,e);
                } else if (e instanceof UploadClientException) {
                    UploadClientException ue = (UploadClientException) e;
                    ret = new MultiPartCallRet(fileParam,1021,String.format("url(%s), exception(%s)", ue.getUrl(), e));
                } else if (e instanceof UploadServerException) {
                    UploadServerException se = (UploadServerException) e;
                    ret = new MultiPartCallRet(fileParam,1021,String.format("httpCode(%d), method(%s), url(%s), msg(%s)", se.getCode(), se.getMethod(), se.getUrl(), e.getMessage()));
                    ret.setHttpCode(se.getCode());
                    // On HTTP 400 the stored ETags are logged as a JSON array such as
                    // [{"partNum":1,"eTag":"..."}]; an entry that fails to serialise is skipped
                    // silently.
                    if (ret.getHttpCode() == 400) {
                        List<UploadPartETag> uploadPartETags = dbManager.queryUploadPartETagByLocalUploadId(record.id);
                        JSONArray objs = new JSONArray();
                        if (uploadPartETags.size() > 0) {
                            for (int i = 0;i< uploadPartETags.size();i++) {
                                UploadPartETag tag = uploadPartETags.get(i);
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("partNum",tag.getPartNum());
                                    json.put("eTag",tag.getETag());
                                    objs.put(i,json);
                                } catch (Exception e1) {

                                }
                            }
                        }
                        statusManager.onLog(record.id,"error","completeUploadNoETag file:"+record.filePath+" info:"+objs.toString());
                    }
                } else {
                    ret = new MultiPartCallRet(fileParam,1021,null,null,e);
                }
                statusManager.updateState(record.id, UploadState.FAILED);
                statusManager.onLog(record.id,"error", "completeMultiPartUpload exception: " + e);
                statusManager.throwError(record.id,ret);
                return ret;
            }
        } else {
            // Parts failed while the network was up: completion is withheld and the run ends as
            // FAILED with 1000.
            statusManager.onLog(record.id, "error", "Avoid sending completeUpload unexpectedly!");
            statusManager.updateState(record.id, UploadState.FAILED);
            LogUtil.i(TAG, "failed to upload by isSuccess=false");
            MultiPartCallRet ret = new MultiPartCallRet(fileParam,1000,"isSuccess=false before completeUpload");
            statusManager.throwError(record.id,ret);
            return ret;
        }
    }

    /**
     * True once a pause or cancel has cancelled this run's future (its worker may still be winding down): the executor
     * reported that itself, so this run reports no end of its own.
     */
    private boolean stopped() {
        // A null future, before the task has been registered on the record, counts as not stopped.
        Future<?> task = record.getTask();
        return task != null && task.isCancelled();
    }

    /**
     * Builds the initiate request from the record's endpoint, token, bucket, key and content type,
     * and returns the server's result, whose upload id is kept for resuming.
     */
    private InitiateMultiPartUploadResult initiateMultiPartUpload(
            Context context, String endPoint, String token, String bucket, String objectKey, String contentType)
            throws InvalidParameterException, UploadClientException, UploadServerException {
        InitiateMultiPartUploadRequest request = new InitiateMultiPartUploadRequest(endPoint, token, bucket,
                objectKey, contentType);
        return MultiPartServerRequester.initiateMultiPartUpload(context, request);
    }

    /**
     * Reads the ETag list from the database at call time and sends it with the server upload id;
     * exceptions propagate to the caller's failure mapping.
     */
    private CompleteMultiPartUploadResult completeMultiPartUpload(
            Context context, int localUploadId, String endPoint, String token, String bucket, String objectKey,
            String serverUploadId, UploadDatabaseManager dbManager)
            throws InvalidParameterException, UploadClientException, UploadServerException {
        List<UploadPartETag> UploadPartETags = dbManager.queryUploadPartETagByLocalUploadId(localUploadId);
        CompleteMultiPartUploadRequest request = new CompleteMultiPartUploadRequest(endPoint, token, bucket, objectKey,
                serverUploadId, UploadPartETags);
        return MultiPartServerRequester.completeMultiPartUpload(context, request);
    }

    /**
     * Returns the requester's boolean; both callers ignore it and only catch exceptions.
     */
    private boolean abortMultiPartUpload(Context context, String endPoint, String token, String bucket, String objectKey,
                                        String serverUploadId)
            throws InvalidParameterException, UploadClientException, UploadServerException {
        AbortMultiPartUploadRequest request = new AbortMultiPartUploadRequest(endPoint, token, bucket, objectKey,
                serverUploadId);
        return MultiPartServerRequester.abortMultiPartUpload(context, request);
    }
}
