package com.netease.cloud.nos.android.core;

/**
 * Outcome of an upload started by WanAccelerator.
 */
public interface Callback {
    void onUploadContextCreate(Object fileParam, String uploadKey, String uploadContext);

    void onProcess(Object fileParam, long current, long total);

    void onSuccess(CallRet ret);

    void onFailure(CallRet ret);

    void onCanceled(CallRet ret);
}
