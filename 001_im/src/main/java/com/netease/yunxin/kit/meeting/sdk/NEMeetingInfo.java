package com.netease.yunxin.kit.meeting.sdk;

import java.util.List;

/** The current meeting. */
public class NEMeetingInfo {
    public long meetingId;
    public String meetingNum;
    public String subject;
    public long startTime;
    public List<NEInMeetingUserInfo> userList;
}
