package com.netease.yunxin.kit.meeting.sdk;

/** Where and how much the engine logs. */
public class NELoggerConfig {
    public NELogLevel level;
    public String path;
}
