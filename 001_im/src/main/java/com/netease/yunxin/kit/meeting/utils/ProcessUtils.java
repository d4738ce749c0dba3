/*
 * Checks whether the current process is the main one by comparing its process name with the
 * package name.
 */
package com.netease.yunxin.kit.meeting.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Tells whether this code runs in the app's main process (named after the package). */
public class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no service or no process list, the code treats this as the main process.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        // Also returns true when this pid is not in the list.
        return true;
    }
}
