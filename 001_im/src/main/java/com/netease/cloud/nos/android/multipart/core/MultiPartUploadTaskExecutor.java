/*
 * The handle returned to the caller for one upload, holding its local id, file parameter and
 * current Future. Pause, cancel and resume go back through MultiPartUploadManager by local id,
 * while get and the state queries read the Future. An executor made after a failed start has id -1
 * and no task, so get returns null and both state queries return false.
 */
package com.netease.cloud.nos.android.multipart.core;

import android.content.Context;

import com.netease.cloud.nos.android.multipart.MultiPartUploadManager;
import com.netease.cloud.nos.android.utils.LogUtil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class MultiPartUploadTaskExecutor {
    private static final String TAG = LogUtil.makeLogTag(MultiPartUploadTaskExecutor.class);

    private final Context context;
    private final int localUploadId;
    private final Object fileParam;

    private final MultiPartUploadManager multiPartUploadManager;

    /**
     * Not final: resume replaces it with the task of the restarted record, which is null if no
     * record was found.
     */
    private Future<?> task;
    private final UploadStatusManager statusManager;

    public MultiPartUploadTaskExecutor(Context context, Object fileParam, int id,
                                       Future<?> task, MultiPartUploadManager manager,
                                       UploadStatusManager statusManager) {
        this.context = context;
        this.fileParam = fileParam;
        this.localUploadId = id;
        this.task = task;
        this.multiPartUploadManager = manager;
        this.statusManager = statusManager;
    }

    /**
     * The running record is cancelled first (its task stops), then 1005 is delivered, as pause does with 1004.
     */
    public void cancel() {
        multiPartUploadManager.cancelUploadTask(context, localUploadId);
        statusManager.throwCancelled(localUploadId, new MultiPartCallRet(fileParam, 1005));
    }

    /**
     * Blocks until the task ends. A task failure, an interruption, a cancellation or an absent
     * task all yield null instead of a result.
     */
    public MultiPartCallRet get() {
        if (task != null) {
            try {
                return (MultiPartCallRet) task.get();
            } catch (ExecutionException e) {
                LogUtil.e(TAG, "failed to get with exception: " + e);
                return null;
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "failed to get with exception: " + e);
                return null;
            } catch (CancellationException e) {
                LogUtil.e(TAG, "failed to get with exception: " + e);
                return null;
            }
        }

        return null;
    }

    public int getLocalUploadId() {
        return localUploadId;
    }

    public boolean isCancelled() {
        if (task != null) {
            return task.isCancelled();
        }

        return false;
    }

    /**
     * Running means a task exists and has not finished; this is false before any task exists and
     * after the task ends.
     */
    public boolean isRunning() {
        if (task != null) {
            return !task.isDone();
        }

        return false;
    }

    /**
     * The running record is paused first (its task stops), then 1004 is delivered: delivering ends the upload in
     * memory, after which the running record could no longer be found.
     */
    public void pause() {
        multiPartUploadManager.pauseUploadTask(context, localUploadId);
        statusManager.throwCancelled(localUploadId, new MultiPartCallRet(fileParam, 1004));
    }

    /**
     * Passes shouldReregister as true so that a fresh listener is registered before the record
     * starts again.
     */
    public void resume() {
        task =  multiPartUploadManager.resumeUploadTask(context, fileParam, localUploadId, true);
    }
}
