/*
 * Receives the ProgressEvent objects that ProgressEventCallbackExecutor delivers on its single
 * background thread.
 */
package com.netease.cloud.nos.android.multipart.core;

/**
 * 进度回调处理
 */

public interface ProgressEventListener {
    void onProgressEvent(ProgressEvent event);
}
