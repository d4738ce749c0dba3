/*
 * Writes the bound mobile and its code to both preferences and the in-memory cache, keeping the
 * two in step.
 */
package app.login;

import android.text.TextUtils;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.cache.AppCache;

public class BindMobileHelper {

    public static void saveBindMobileAndCode(String code, String mobile) {
        // A null or blank mobile clears both stores and forces code "86", ignoring the code passed
        // in.
        if (mobile == null || TextUtils.isEmpty(mobile.trim())) {
            AppPreferences.setBindMobile("");
            AppPreferences.setCode("86");

            AppCache.setBindMobile("");
            AppCache.setCode("86");
            return;
        }
        AppPreferences.setBindMobile(mobile);
        AppPreferences.setCode(code);

        AppCache.setBindMobile(mobile);
        AppCache.setCode(code);
    }

}
