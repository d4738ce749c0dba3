package com.netease.yunxin.kit.meeting.sdk;

/** The logged-in account: its personal meeting number. */
public class NEAccountInfo {
    public String meetingNum;
}
