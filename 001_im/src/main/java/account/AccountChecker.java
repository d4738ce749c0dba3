package account;

import android.text.TextUtils;

import app.preferences.AppPreferences;

/**
 * Tells whether an account is stored on this device, even before it is loaded into AppCache.
 */
public class AccountChecker {

    public static boolean hasAccount() {
        return !TextUtils.isEmpty(AppPreferences.getAccount());
    }
}
