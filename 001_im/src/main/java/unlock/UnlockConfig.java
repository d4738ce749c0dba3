package unlock;

import im.yixin.b.qiye.model.dao.preferences.FNPreferences;

/**
 * App-lock settings of the logged-in account (kept in FNPreferences): the unlock type (0 none,
 * 1 fingerprint, 2 gesture), the gesture password and the failed attempts of each method.
 */
public class UnlockConfig {
    private static final UnlockConfig INSTANCE = new UnlockConfig();

    public static UnlockConfig getInstance() {
        return INSTANCE;
    }

    public int getUnlockType() {
        return FNPreferences.SECURITY_UNLOCK_TYPE.getInt(0);
    }

    public void setUnlockType(int type) {
        FNPreferences.SECURITY_UNLOCK_TYPE.put(type);
    }

    public String getGesturePassword() {
        return FNPreferences.SECURITY_UNLOCK_GESTURE_PWD.getString(null);
    }

    public int getGestureErrorCount() {
        return FNPreferences.SECURITY_UNLOCK_GESTURE_TRY_COUNT.getInt(0);
    }

    public void setGestureErrorCount(int count) {
        FNPreferences.SECURITY_UNLOCK_GESTURE_TRY_COUNT.put(count);
    }

    public int getFingerprintErrorCount() {
        return FNPreferences.SECURITY_UNLOCK_FINGER_PRINT_TRY_COUNT.getInt(0);
    }

    public void setFingerprintErrorCount(int count) {
        FNPreferences.SECURITY_UNLOCK_FINGER_PRINT_TRY_COUNT.put(count);
    }

    /** A successful unlock forgets the failed attempts. */
    public void onUnlockSuccess() {
        setGestureErrorCount(0);
        setFingerprintErrorCount(0);
    }

    /** Turns the app lock off and forgets its password and attempts. */
    public void disableUnlock() {
        setUnlockType(0);
        FNPreferences.SECURITY_UNLOCK_GESTURE_PWD.put("");
        onUnlockSuccess();
    }
}
