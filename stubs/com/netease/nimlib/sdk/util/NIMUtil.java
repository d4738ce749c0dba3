// Stand-in for the IM SDK (com.netease.nimlib): process helpers.
package com.netease.nimlib.sdk.util;

import android.app.Application;
import android.content.Context;

public class NIMUtil {
    /** True in the app's main process; a process whose name is unknown is taken as the only, main one. */
    public static boolean isMainProcess(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
