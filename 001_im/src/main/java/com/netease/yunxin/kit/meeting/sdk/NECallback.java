package com.netease.yunxin.kit.meeting.sdk;

/** Result of a meeting kit call: code 0 means success. */
public interface NECallback<T> {
    void onResult(int code, String msg, T data);
}
