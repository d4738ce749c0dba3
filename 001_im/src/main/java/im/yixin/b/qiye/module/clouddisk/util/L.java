package im.yixin.b.qiye.module.clouddisk.util;

import android.util.Log;

/** Log lines of the disk code, tagged with the caller's class (or the given tag). */
public class L {
    private static String tag(Object o) {
        return o instanceof String ? (String) o : o.getClass().getSimpleName();
    }

    public static void d(Object o, String msg) {
        Log.d(tag(o), msg);
    }

    public static void i(Object o, String msg) {
        Log.i(tag(o), msg);
    }

    public static void e(Object o, String msg) {
        Log.e(tag(o), msg);
    }
}
