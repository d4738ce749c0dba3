package com.netease.cloud.nos.android.core;

import com.netease.cloud.nos.android.multipart.core.MultiPartUploadTaskExecutor;

/**
 * Handle of an upload started by WanAccelerator: cancel, pause and resume it.
 */
public class UploadTaskExecutor implements IUploadTask {
    private final MultiPartUploadTaskExecutor executor;
    private volatile boolean cancelled;

    public UploadTaskExecutor(MultiPartUploadTaskExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean isUpCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
        executor.cancel();
    }

    public void pause() {
        executor.pause();
    }

    public void resume() {
        executor.resume();
    }

    public int getLocalUploadId() {
        return executor.getLocalUploadId();
    }
}
