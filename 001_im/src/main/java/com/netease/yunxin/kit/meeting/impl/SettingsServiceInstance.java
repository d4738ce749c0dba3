/*
 * Stores three meeting switches as booleans in a private preferences file. Each call looks the
 * file up again through getContext, so before a context exists every query reports false and the
 * write is dropped. Only the elapse-time switch is written here; the video and audio keys are only
 * read.
 */
package com.netease.yunxin.kit.meeting.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.yunxin.kit.meeting.sdk.NESettingsService;

/** Local meeting settings, kept in the app's preferences. */
public class SettingsServiceInstance extends BaseService implements NESettingsService {
    private static final String PREFS = "meeting_kit_settings";
    private static final String KEY_VIDEO_ON_JOIN = "turnOnMyVideoWhenJoinMeeting";
    private static final String KEY_AUDIO_ON_JOIN = "turnOnMyAudioWhenJoinMeeting";
    private static final String KEY_SHOW_ELAPSE_TIME = "showMyMeetingElapseTime";

    @Override
    protected String getServiceName() {
        return "settings";
    }

    private SharedPreferences prefs() {
        Context context = getContext();
        // Null when the service has no context yet, which the callers treat as every switch being
        // off.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isTurnOnMyVideoWhenJoinMeetingEnabled() {
        SharedPreferences prefs = prefs();
        // A key that was never written reads as false, the default passed here.
        return prefs != null && prefs.getBoolean(KEY_VIDEO_ON_JOIN, false);
    }

    @Override
    public boolean isTurnOnMyAudioWhenJoinMeetingEnabled() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_AUDIO_ON_JOIN, false);
    }

    @Override
    public boolean isShowMyMeetingElapseTimeEnabled() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_SHOW_ELAPSE_TIME, false);
    }

    @Override
    public void enableShowMyMeetingElapseTime(boolean enable) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply updates the in-memory value at once and writes to disk in the background, so
            // an immediate read already sees the new value.
            prefs.edit().putBoolean(KEY_SHOW_ELAPSE_TIME, enable).apply();
        }
    }
}
