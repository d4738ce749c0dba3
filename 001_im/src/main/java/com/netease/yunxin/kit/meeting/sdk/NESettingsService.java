package com.netease.yunxin.kit.meeting.sdk;

public interface NESettingsService {
    boolean isTurnOnMyVideoWhenJoinMeetingEnabled();

    boolean isShowMyMeetingElapseTimeEnabled();

    void enableShowMyMeetingElapseTime(boolean enable);
}
