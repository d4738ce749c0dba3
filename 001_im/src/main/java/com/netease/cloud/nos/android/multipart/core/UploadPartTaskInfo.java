/*
 * Holds the mutable state of one part task: its stored part info, its current UploadState, which
 * UploadPartTask.call() updates, and the Future kept through setPartTask after submission.
 */
package com.netease.cloud.nos.android.multipart.core;

import com.netease.cloud.nos.android.multipart.db.UploadPartInfo;

import java.util.concurrent.Future;

public class UploadPartTaskInfo {
    UploadPartInfo partInfo;
    UploadState state;
    long alreadyUploadedBytes;
    Future<Boolean> partTask;

    public UploadPartTaskInfo(UploadPartInfo partInfo, UploadState state, long alreadyUploadedBytes) {
        this.partInfo = partInfo;
        this.state = state;
        this.alreadyUploadedBytes = alreadyUploadedBytes;
    }

    public Future<Boolean> getPartTask() {
        return partTask;
    }

    public void setPartTask(Future<Boolean> partTask) {
        this.partTask = partTask;
    }
}
