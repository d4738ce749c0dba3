/*
 * Thin wrappers that pass the tag and message straight to android.util.Log at the info, debug and
 * error levels. The three-argument e also logs the throwable's stack trace.
 */
package com.netease.yunxin.kit.meeting.utils;

import android.util.Log;

/** Log helpers of the meeting kit. */
public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
