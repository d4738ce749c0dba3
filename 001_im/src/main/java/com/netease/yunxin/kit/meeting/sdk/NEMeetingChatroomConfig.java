package com.netease.yunxin.kit.meeting.sdk;

/** What the in-meeting chat room allows. */
public class NEMeetingChatroomConfig {
    public boolean enableFileMessage = true;
    public boolean enableImageMessage = true;
}
