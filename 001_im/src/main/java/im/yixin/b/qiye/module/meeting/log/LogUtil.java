/*
 * Holds one process-wide Logger that init creates once and quit shuts down and clears; log calls
 * are dropped while none exists.
 */
package im.yixin.b.qiye.module.meeting.log;

import android.content.Context;
import android.text.TextUtils;

public final class LogUtil {

    private static Logger sGlobal;

    public synchronized static void init(Context context) {
        init(context, null);
    }

    public static void log(String tag, String msg) {
        log(tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        Logger logger = sGlobal;
        if (logger != null) {
            logger.log(tag, msg, tr);
        }
    }

    public synchronized static void init(Context context, String fileName) {
        if (sGlobal == null) {
            // A null or empty fileName falls back to the package name plus ".log"; later init
            // calls with another name are ignored.
            sGlobal = Logger.init(context, TextUtils.isEmpty(fileName) ? context.getPackageName() + ".log" : fileName);
        }
    }

    private LogUtil() {
    }

    public synchronized static void quit() {
        if (sGlobal != null) {
            sGlobal.quit();
            sGlobal = null;
        }
    }
}
