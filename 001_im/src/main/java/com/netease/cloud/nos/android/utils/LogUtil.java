/*
 * Thin wrappers over android.util.Log that pass tag, message and throwable straight through.
 * makeLogTag builds tags such as NOS_WanNOSObject from the prefix and the class's simple name.
 */
package com.netease.cloud.nos.android.utils;

import android.util.Log;

/**
 * Log helpers of the NOS upload code; tags carry a common prefix.
 */
public class LogUtil {
    private static final String PREFIX = "NOS_";

    public static String makeLogTag(Class<?> cls) {
        return PREFIX + cls.getSimpleName();
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
