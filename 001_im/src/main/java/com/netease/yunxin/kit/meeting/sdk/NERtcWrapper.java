package com.netease.yunxin.kit.meeting.sdk;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;

/** Access to the RTC engine that the meeting kit uses. */
public interface NERtcWrapper {
    void addRtcCallback(NERtcCallbackEx listener);

    NERtcEx getRtcEngine();

    void removeRtcCallback(NERtcCallbackEx listener);
}
