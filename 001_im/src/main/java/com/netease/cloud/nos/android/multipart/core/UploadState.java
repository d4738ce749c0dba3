/*
 * Lists the states an upload or one of its parts can be in, stored by name and read back through
 * getState.
 */
package com.netease.cloud.nos.android.multipart.core;

import com.netease.cloud.nos.android.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public enum UploadState {
    WAITING,// 等待开始
    IN_PROGRESS,// 上传中
    PAUSED,// 暂停
    COMPLETED,  // 上传成功
    CANCELED,  // 取消
    FAILED,     // 上传失败
    WAITING_FOR_NETWORK, // 没有网络，等待网络连接
    PART_COMPLETED,  // 块上传成功
    PENDING_CANCEL,// 正在等待取消
    PENDING_PAUSE, // 正在等待暂停
    UNKNOWN;

    private static final Map<String, UploadState> MAP = new HashMap<String, UploadState>();
    private static final String TAG = LogUtil.makeLogTag(UploadState.class);

    static {
        for (UploadState state : UploadState.values()) {
            // Keys are the constant names, since toString is not overridden.
            MAP.put(state.toString(), state);
        }
    }

    /**
     * Unlike valueOf, a null or unrecognized string does not throw but yields UNKNOWN and logs an
     * error.
     */
    public static UploadState getState(String stateString) {
        if (MAP.containsKey(stateString)) {
            return MAP.get(stateString);
        }
        LogUtil.e(TAG, "getState returns unknown");
        return UNKNOWN;
    }
}
