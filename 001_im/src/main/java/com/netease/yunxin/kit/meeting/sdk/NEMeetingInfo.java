package com.netease.yunxin.kit.meeting.sdk;

import java.util.List;

/** The current meeting. */
public class NEMeetingInfo {
    public long meetingId;
    public String meetingNum;
    public String subject;
    public long startTime;
    /** How long the meeting has run, in ms, when the info was read. */
    public long duration;
    public List<NEInMeetingUserInfo> userList;
}
