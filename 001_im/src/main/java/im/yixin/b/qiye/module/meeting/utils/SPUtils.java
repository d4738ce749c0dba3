/*
 * Creates the private preferences file meeting_sp from the app context on the first getInstance
 * call. Reads return false for a missing key. Writes use apply, which changes the in-memory value
 * at once and saves to disk in the background.
 */
package im.yixin.b.qiye.module.meeting.utils;

import android.content.Context;
import android.content.SharedPreferences;

import im.yixin.b.qiye.model.cache.AppCache;

/**
 * Small flags of the meeting screens kept in the app's preferences.
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences("meeting_sp", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(AppCache.getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
