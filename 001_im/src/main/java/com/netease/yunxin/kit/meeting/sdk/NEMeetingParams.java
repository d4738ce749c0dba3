package com.netease.yunxin.kit.meeting.sdk;

/** Who joins: the display name and a tag that other members can read. */
public class NEMeetingParams {
    public String meetingNum;
    public String displayName;
    public String tag;
}
