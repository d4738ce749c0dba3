/*
 * Turns UploadListener events for one file into MultiPartCallback calls. Each handled event goes
 * first to the upload manager and then to the caller's callback, skipping whichever is null. Most
 * events are re-keyed from the upload id to the fileParam given at construction, while results
 * that already arrive as a MultiPartCallRet pass through unchanged. State changes reach neither
 * callback.
 */
package com.netease.cloud.nos.android.multipart.core;

import com.netease.cloud.nos.android.multipart.MultiPartCallback;
import com.netease.cloud.nos.android.multipart.MultiPartUploadManager;
import com.netease.cloud.nos.android.multipart.protocol.InitiateMultiPartUploadResult;

public class UploadListenerAdapter implements UploadListener {
    private MultiPartCallback callback;
    /**
     * The MultiPartUploadManager from the constructor, held as a MultiPartCallback; every
     * forwarding method notifies it before callback.
     */
    private MultiPartCallback innerCallback;
    private Object fileParam;
    /**
     * Context string this adapter was created with; onInitiateMultiPartUploadResultReturned passes
     * it alongside the newly built context JSON.
     */
    private String uploadContext;

    public UploadListenerAdapter(Object fileParam, String uploadContext, MultiPartCallback callback,MultiPartUploadManager manager) {
        this.fileParam = fileParam;
        this.uploadContext = uploadContext;
        this.callback = callback;
        this.innerCallback = manager;
    }

    /**
     * Left empty, so state transitions are not forwarded to either callback.
     */
    @Override
    public void onStateChanged(int localUploadId, UploadState state) {

    }

    @Override
    public void onError(int localUploadId, int errorCode, String errorMessage, Exception e) {
        // Packs the code, message and exception into one result carrying the constructor's
        // fileParam, with the fourth argument null, and hands the same object to both callbacks.
        MultiPartCallRet ret = new MultiPartCallRet(fileParam,errorCode,errorMessage,null,e);
        if (innerCallback != null) {
            innerCallback.onFailure(ret);
        }
        if (callback != null) {
            callback.onFailure(ret);
        }
    }
    @Override
    public void onCancelled(int uploadId, MultiPartCallRet ret) {
        if (innerCallback != null) {
            innerCallback.onCancelled(ret);
        }
        if (callback != null) {
            callback.onCancelled(ret);
        }
    }
    @Override
    public void onError(int localUploadId, MultiPartCallRet ret) {
        if (innerCallback != null) {
            innerCallback.onFailure(ret);
        }
        if (callback != null) {
            callback.onFailure(ret);
        }
    }

    @Override
    public void onInitiateMultiPartUploadResultReturned(int localUploadId, InitiateMultiPartUploadResult result) {
        // This local shadows the field: it is the JSON built from the local id and the server's
        // upload id, while this.uploadContext is the string from the constructor, and both are
        // passed on.
        String uploadContext = MultiPartUploadContext.toJson(MultiPartUploadContext.fromUploadId(localUploadId,result.getUploadId()));
        if (innerCallback != null) {
            innerCallback.onUploadContextCreate(fileParam,this.uploadContext,uploadContext);
        }
        if (callback != null) {
            callback.onUploadContextCreate(fileParam,this.uploadContext,uploadContext);
        }
    }

    @Override
    public void onLog(int localUploadId, String level, String bContent) {
        StringBuilder tag = new StringBuilder();
        // For upload id 7 at level normal this builds the tag "[7] normal"; the log body is passed
        // on unchanged.
        tag.append("[").append(localUploadId).append("]").append(" ").append(level);
        if (innerCallback != null) {
            innerCallback.onLog(tag.toString(),bContent);
        }
        if (callback != null) {
            callback.onLog(tag.toString(),bContent);
        }
    }

    @Override
    public void onProgressChanged(int uploadId, long uploadedBytes, long totalBytes) {
        if (innerCallback != null) {
            innerCallback.onProcess(fileParam,uploadedBytes,totalBytes);
        }
        if (callback != null) {
            callback.onProcess(fileParam,uploadedBytes,totalBytes);
        }
    }

    @Override
    public void onUploadSuccess(int uploadId, MultiPartCallRet ret) {
        if (innerCallback != null) {
            innerCallback.onSuccess(ret);
        }
        if (callback != null) {
            callback.onSuccess(ret);
        }
    }

    @Override
    public void onUploadStartAtOffset(int uploadId, long offset, long totalBytes) {
        if (innerCallback != null) {
            innerCallback.onStartOffset(fileParam,offset,totalBytes);
        }
        if (callback != null) {
            callback.onStartOffset(fileParam,offset,totalBytes);
        }
    }

}
