/*
 * Keeps the earphone-mode flag in a SharedPreferences file named "UIKit." plus the current
 * NimPluginHelper account, so each account has its own setting. The flag reads as true until set.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;

public class EarphoneModePrefs {

    private static final String KEY_EARPHONE_MODE = "KEY_EARPHONE_MODE";

    static SharedPreferences getPrefs() {
        String prefName = "UIKit." + NimPluginHelper.getAccount();
        return AppCache.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private static boolean getPrefBoolean(String key, boolean value) {
        return getPrefs().getBoolean(key, value);
    }

    private static void putPrefBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        // commit writes synchronously before returning; its success result is ignored.
        editor.commit();
    }

    public static boolean isEarphoneMode() {
        return getPrefBoolean(KEY_EARPHONE_MODE, true);
    }

    public static void setEarphoneMode(boolean enable) {
        putPrefBoolean(KEY_EARPHONE_MODE, enable);
    }
}
