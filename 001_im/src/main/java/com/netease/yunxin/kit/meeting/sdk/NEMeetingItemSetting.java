package com.netease.yunxin.kit.meeting.sdk;

/** Settings of a scheduled meeting. */
public class NEMeetingItemSetting {
    public boolean isAudioOffAllowSelfOn;
    public boolean cloudRecordOn;
}
