// Stand-in for the IM SDK (com.netease.nimlib): its log helper, writing to android.util.Log.
package com.netease.nim.highavailable;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
