/*
 * Settings holder that the app fills and passes to NEMeetingKit.initialize. Fields left unset stay
 * null or false.
 */
package com.netease.yunxin.kit.meeting.sdk;

import com.netease.yunxin.kit.meeting.sdk.config.NEForegroundServiceConfig;

import java.util.Map;

/** Settings passed to NEMeetingKit.initialize. */
public class NEMeetingKitConfig {
    public String appKey;
    public boolean reuseIM;
    public String appName;
    public boolean useAssetServerConfig;
    public String serverUrl;
    public NELoggerConfig loggerConfig;
    public NEForegroundServiceConfig foregroundServiceConfig;
    public NEMeetingLanguage language;
    /**
     * Held by reference, not copied.
     */
    public Map<String, Object> extras;
}
