/*
 * Receives the events of one multipart upload: context creation, starting offset, progress, a
 * final success, failure or cancellation result, and tagged log lines. MultiPartUploadManager
 * implements it, but only its onUploadContextCreate does any work.
 */
package com.netease.cloud.nos.android.multipart;

import com.netease.cloud.nos.android.multipart.core.MultiPartCallRet;

public interface MultiPartCallback {
    void onUploadContextCreate(Object fileParam, String requestId, String nosUploadContext);

    void onStartOffset(Object fileParam, long currentSize, long totalSize);

    void onProcess(Object fileParam, long currentSize, long totalSize);

    void onSuccess(MultiPartCallRet ret);

    void onFailure(MultiPartCallRet ret);

    void onCancelled(MultiPartCallRet ret);

    static final String LOG_TAG_NORMAL = "normal";
    static final String LOG_TAG_ERROR = "error";

    // for log callback
    void onLog(String tag, String log);
}
