package com.netease.yunxin.kit.meeting.sdk.config;

/** Notification of the foreground service kept while in a meeting. */
public class NEForegroundServiceConfig {
    public String contentTitle;
    public String contentText;
    public int smallIcon;
    public String launchActivityClassName;
    public String ticker;
    public String channelId;
    public String channelName;
    public String channelDesc;
}
