package com.netease.cloud.nos.android.core;

import android.content.Context;

import com.netease.cloud.nos.android.multipart.MultiPartCallback;
import com.netease.cloud.nos.android.multipart.MultiPartUploadManager;
import com.netease.cloud.nos.android.multipart.core.MultiPartAcceleratorConf;
import com.netease.cloud.nos.android.multipart.core.MultiPartCallRet;
import com.netease.cloud.nos.android.utils.LogUtil;

import java.io.File;

/**
 * Entry point of NOS uploads: files go up in parts through MultiPartUploadManager, and its events
 * are handed to the caller's Callback.
 */
public class WanAccelerator {
    private static final String TAG = LogUtil.makeLogTag(WanAccelerator.class);

    public static void setMultiPartConf(MultiPartAcceleratorConf conf) {
        MultiPartUploadManager.setMultiPartConf(conf);
    }

    public static UploadTaskExecutor putFileByHttps(Context context, File file, Object param, String uploadContext,
                                                    WanNOSObject object, final Callback callback) {
        MultiPartCallback multiPartCallback = new MultiPartCallback() {
            @Override
            public void onUploadContextCreate(Object fileParam, String requestId, String nosUploadContext) {
                callback.onUploadContextCreate(fileParam, requestId, nosUploadContext);
            }

            @Override
            public void onStartOffset(Object fileParam, long currentSize, long totalSize) {
                if (callback instanceof Callback2) {
                    ((Callback2) callback).onStartOffset(fileParam, currentSize, totalSize);
                }
            }

            @Override
            public void onProcess(Object fileParam, long currentSize, long totalSize) {
                callback.onProcess(fileParam, currentSize, totalSize);
            }

            @Override
            public void onSuccess(MultiPartCallRet ret) {
                callback.onSuccess(toCallRet(ret));
            }

            @Override
            public void onFailure(MultiPartCallRet ret) {
                callback.onFailure(toCallRet(ret));
            }

            @Override
            public void onCancelled(MultiPartCallRet ret) {
                callback.onCanceled(toCallRet(ret));
            }

            @Override
            public void onLog(String tag, String log) {
                LogUtil.d(TAG, tag + ": " + log);
            }
        };
        return new UploadTaskExecutor(new MultiPartUploadManager().putFileByHttpsWithMultiPart(context, file, param,
                uploadContext, object, multiPartCallback, null));
    }

    private static CallRet toCallRet(MultiPartCallRet ret) {
        int code = ret.getHttpCode() != 0 ? ret.getHttpCode() : ret.getCode();
        return new CallRet(ret.getFileParam(), code, ret.getNosRootUrl(), ret.getMessage(), ret.getException());
    }
}
