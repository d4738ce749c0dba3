/*
 * Reads the join-time video, audio and elapsed-time preferences. Only the elapsed-time display can
 * be changed here.
 */
package com.netease.yunxin.kit.meeting.sdk;

public interface NESettingsService {
    boolean isTurnOnMyVideoWhenJoinMeetingEnabled();

    boolean isTurnOnMyAudioWhenJoinMeetingEnabled();

    boolean isShowMyMeetingElapseTimeEnabled();

    void enableShowMyMeetingElapseTime(boolean enable);
}
