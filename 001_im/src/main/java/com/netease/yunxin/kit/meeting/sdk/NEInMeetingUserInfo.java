package com.netease.yunxin.kit.meeting.sdk;

/** A member of the current meeting; tag is what the member set when joining. */
public class NEInMeetingUserInfo {
    public String userId;
    public String userName;
    public String tag;
}
