package unlock;

import android.content.Context;
import android.content.SharedPreferences;

import im.yixin.b.qiye.model.cache.AppCache;

/**
 * App-lock settings kept in preferences: the unlock type (0 none, 1 fingerprint, 2 gesture), the
 * gesture password and the failed attempts of each method.
 */
public class UnlockConfig {
    private static final UnlockConfig INSTANCE = new UnlockConfig();

    public static UnlockConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppCache.getContext().getSharedPreferences("unlock_config", Context.MODE_PRIVATE);
    }

    public int getUnlockType() {
        return prefs().getInt("type", 0);
    }

    public void setUnlockType(int type) {
        prefs().edit().putInt("type", type).apply();
    }

    public String getGesturePassword() {
        return prefs().getString("gesture", null);
    }

    public int getGestureErrorCount() {
        return prefs().getInt("gesture_errors", 0);
    }

    public void setGestureErrorCount(int count) {
        prefs().edit().putInt("gesture_errors", count).apply();
    }

    public int getFingerprintErrorCount() {
        return prefs().getInt("fingerprint_errors", 0);
    }

    public void setFingerprintErrorCount(int count) {
        prefs().edit().putInt("fingerprint_errors", count).apply();
    }

    /** A successful unlock forgets the failed attempts. */
    public void onUnlockSuccess() {
        prefs().edit().putInt("gesture_errors", 0).putInt("fingerprint_errors", 0).apply();
    }

    /** Turns the app lock off and forgets its password and attempts. */
    public void disableUnlock() {
        prefs().edit().clear().apply();
    }
}
