/*
 * Lazily creates and caches one Handler bound to the main looper; the context is read only on the
 * first call.
 */
package im.yixin.qiye.common.util;

import android.content.Context;
import android.os.Handler;

public final class MainHandlerHolder {
    private static Handler mainHandler;

    public static final Handler getMainHandler(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }
}
