package com.netease.yunxin.kit.meeting.sdk;

/** Process-wide events of the meeting kit (RTC engine life cycle). */
public interface NEGlobalEventListener {
    default void beforeRtcEngineInitialize(String appKey, NERtcWrapper wrapper) {
    }

    default void afterRtcEngineInitialize(String appKey, NERtcWrapper wrapper) {
    }

    default void beforeRtcEngineRelease(String appKey, NERtcWrapper wrapper) {
    }
}
