package com.netease.yunxin.kit.meeting.sdk;

/** Which meeting id the meeting screen shows. */
public enum NEMeetingIdDisplayOption {
    DISPLAY_ALL, DISPLAY_LONG_ID_ONLY, DISPLAY_SHORT_ID_ONLY
}
