/*
 * A contract for an upload task that can be cancelled and asked whether it was cancelled.
 */
package com.netease.cloud.nos.android.core;

public interface IUploadTask {
    boolean isUpCancelled();
    void cancel();
}
