/*
 * Uploads one part of a multipart upload, retrying on failure, and runs as a Callable on an
 * executor. Each attempt builds an UploadPartRequest from the part's UploadPartInfo and reports
 * progress through a per-part listener. On success the part is marked PART_COMPLETED in the shared
 * UploadPartTaskInfo and in the database, and its ETag is saved. On failure, an abort returns
 * false and parameter or server errors are rethrown. A lost network returns false after recording
 * WAITING_FOR_NETWORK, and any other error is retried with growing delays, with status and log
 * lines going through the UploadStatusManager singleton.
 */
package com.netease.cloud.nos.android.multipart.core;

import android.content.Context;

import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.cloud.nos.android.multipart.MultiPartUploadManager;
import com.netease.cloud.nos.android.multipart.core.fis.PartTaskProgressListener;
import com.netease.cloud.nos.android.multipart.db.UploadDatabaseManager;
import com.netease.cloud.nos.android.multipart.db.UploadPartInfo;
import com.netease.cloud.nos.android.multipart.exception.UploadAbortedException;
import com.netease.cloud.nos.android.multipart.exception.UploadManageException;
import com.netease.cloud.nos.android.multipart.exception.UploadServerException;
import com.netease.cloud.nos.android.multipart.protocol.MultiPartServerRequester;
import com.netease.cloud.nos.android.multipart.protocol.UploadPartRequest;
import com.netease.cloud.nos.android.multipart.protocol.UploadPartResult;
import com.netease.cloud.nos.android.multipart.tool.UploadNetworkHandler;
import com.netease.cloud.nos.android.utils.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class UploadPartTask implements Callable<Boolean> {
    private static final String TAG = LogUtil.makeLogTag(UploadPartTask.class);
    private final Context context;
    private final UploadStatusManager statusManager;
    private final UploadDatabaseManager dbManager;
    /**
     * Number of retries after the first attempt, read once when the task is built, so a part is
     * tried at most maxTryCount + 1 times.
     */
    private final int maxTryCount;
    private final UploadPartTaskInfo partTaskInfo;
    private final UploadPartInfo partInfo;
    private final PartTaskProgressListener partProgressListener;
    private UploadPartResult result;

    public UploadPartTask(Context context, UploadPartTaskInfo partTaskInfo,
                          MainTaskProgressListener mainProgressListener) {
        this.context = context;
        this.partTaskInfo = partTaskInfo;
        this.partInfo = partTaskInfo.partInfo;
        this.partProgressListener = new PartTaskProgressListener(partInfo, mainProgressListener);
        this.maxTryCount = MultiPartUploadManager.getMultiPartAcceleratorConf().getPartRetryCount();
        this.statusManager = UploadStatusManager.getInstance(context);
        this.dbManager = UploadDatabaseManager.getInstance(context);
    }

    @Override
    public Boolean call() throws Exception {
        // Set only in memory here; the database state is written through setTaskState on
        // completion or final failure.
        partTaskInfo.state = UploadState.IN_PROGRESS;
        int triedCount = 0;
        while (true) {
            try {
                result = MultiPartServerRequester.uploadPart(context,
                        new UploadPartRequest(partInfo.getEndPoint(),
                                partInfo.getToken(),
                                partInfo.getBucket(),
                                partInfo.getObjectKey(),
                                partInfo.getServerUploadId(),
                                partInfo.getPartNum(),
                                partInfo.getPartSize(),
                                partInfo.isLastPart(),
                                partInfo.getFileOffset(),
                                partInfo.getFile()),
                        partProgressListener);
                setTaskState(UploadState.PART_COMPLETED);
                dbManager.updateETag(partInfo.getId(), result.getETag());
                LogUtil.i(TAG, "upload part " + partInfo.getPartNum() + " completed with size " + partInfo.getPartSize());
                //记录监控日志
                String queryETag = dbManager.queryETagById(partInfo.getId());
                if (result.getETag() == null) {
                    JSONObject logObj = new JSONObject();
                    try {
                        logObj.put("partNum", result.getPartNumber());
                        logObj.put("isLastPart", partInfo.isLastPart());
                    } catch (Exception ignored) {
                    }
                    statusManager.onLog(partInfo.getLocalUploadId(), "error", "uploadPartNoETag file:" + partInfo.getFile().getPath() + ", info:" + logObj.toString());
                } else if (queryETag == null || queryETag.isEmpty()) {
                    JSONObject logObj = new JSONObject();
                    try {
                        logObj.put("partNum", result.getPartNumber());
                        logObj.put("isLastPart", partInfo.isLastPart());
                    } catch (Exception ignored) {
                    }
                    statusManager.onLog(partInfo.getLocalUploadId(), "error", "queryETagNull file:" +partInfo.getFile().getPath() +", info:" + logObj.toString());
                }
                if (result.getETag() != null && result.getPartNumber() > 0) {
                    statusManager.onLog(partInfo.getLocalUploadId(), "normal", "partNum" +
                            result.getPartNumber() + " uploaded successfully");
                }
                // The finally block still runs on this return, so a first-try success logs
                // triedCount 1.
                return Boolean.TRUE;
            } catch (Exception e) {
                statusManager.onLog(partInfo.getLocalUploadId(), "error", "failed to upload part with exception: " + e);
                // Abort is checked first, so an aborted part returns false without resetting
                // progress or retrying.
                if (e instanceof UploadAbortedException) {
                    LogUtil.e(TAG, "upload part aborted");
                    return Boolean.FALSE;
                }

                // Parameter errors are rethrown before resetProgress, while server errors below
                // are rethrown after it; neither is retried.
                if (e instanceof InvalidParameterException) {
                    throw e;
                }

                // Tells the part listener that this attempt's progress is void, before a server
                // error is rethrown or the part is retried.
                resetProgress();

                if (e instanceof UploadServerException) {
                    throw e;
                }

                // With no network the part stops with false instead of using up its retries; if
                // the network check itself throws, the failure is treated as retryable.
                try {
                    if (!UploadNetworkHandler.getInstance().isNetworkConnected()) {
                        statusManager.updateState(partInfo.getId(), UploadState.WAITING_FOR_NETWORK);
                        LogUtil.e(TAG, "network not available for thread " + Thread.currentThread().getId());
                        return false;
                    }
                } catch (UploadManageException ex) {
                    LogUtil.e(TAG, "query network error for thread " + Thread.currentThread().getId());
                }

                // triedCount counts the failed attempts before this one: with maxTryCount 3,
                // failures at 0, 1 and 2 sleep and retry, and the fourth failure, at 3, marks the
                // part FAILED and rethrows.
                if (triedCount < maxTryCount) {
                    long sleepTime = calculateRandomDelayMs(triedCount);
                    LogUtil.i(TAG, "will sleep " + sleepTime + " ms then try again");
                    TimeUnit.MILLISECONDS.sleep(sleepTime);
                    LogUtil.d(TAG, "will retry after waken up from sleep, triedCount is " + triedCount);
                } else {
                    setTaskState(UploadState.FAILED);
                    LogUtil.e(TAG, "still failed to upload part after tried " + maxTryCount + " times");
                    throw e;
                }
            } finally {
                // Runs after every attempt, whether it returned, threw or will retry, so the count
                // and its log line include the attempt just made.
                triedCount++;
                statusManager.onLog(partInfo.getLocalUploadId(), "normal", "partNum:" + partInfo.getPartNum() + ", triedCount:" + triedCount);
            }
        }
    }

    /**
     * Delay is 2^partRetryCount seconds plus up to one random second: 0 gives 1000 to 1999 ms, 1
     * gives 2000 to 2999 ms, 2 gives 4000 to 4999 ms.
     */
    private long calculateRandomDelayMs(int partRetryCount) {
        double random = Math.random();
        return (long) (1000 * random) + (1 << partRetryCount) * 1000L;
    }

    private void resetProgress() {
        ProgressEvent event = new ProgressEvent(0);
        // 32 marks a progress reset
        event.setEvent(32);
        partProgressListener.onProgressEvent(event);
    }

    /**
     * Keeps the in-memory state and the part's database row in step.
     */
    private void setTaskState(UploadState state) {
        partTaskInfo.state = state;
        dbManager.updateState(partTaskInfo.partInfo.getId(), state);
    }
}
