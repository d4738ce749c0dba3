package im.yixin.b.qiye.support;

import android.content.Context;

/**
 * The in-process side of the app's services: holds the application context that they run in.
 */
public class LocalService {

    private static Context context;

    public static void init(Context context) {
        LocalService.context = context.getApplicationContext();
    }
}
