/*
 * Callback contract keyed by an int upload id, through which the upload core reports state
 * changes, the server's initiate result, the resume offset, progress, success, failure,
 * cancellation and log lines for one upload.
 */
package com.netease.cloud.nos.android.multipart.core;

import com.netease.cloud.nos.android.multipart.protocol.InitiateMultiPartUploadResult;

public interface UploadListener {
    void onStateChanged(int uploadId, UploadState state);

    void onInitiateMultiPartUploadResultReturned(int uploadId, InitiateMultiPartUploadResult result);

    void onProgressChanged(int uploadId, long uploadedBytes, long totalBytes);

    void onUploadSuccess(int uploadId, MultiPartCallRet ret);

    void onError(int uploadId, int errorCode, String errorMessage, Exception e);

    void onError(int localUploadId, MultiPartCallRet ret);

    void onUploadStartAtOffset(int uploadId, long offset, long totalBytes);

    void onLog(int uploadId,String level, String log);

    void onCancelled(int uploadId, MultiPartCallRet ret);
}
