/*
 * Fixed login switches: the feature flag always reads false, and applyDefaultMode stores 1 as the
 * third-type version.
 */
package app.login;

import app.preferences.AppPreferences;

public class LoginConfig {
    public static boolean isFeatureEnabled() {
        return false;
    }

    private static int defaultMode = 1;

    public static void applyDefaultMode() {
        AppPreferences.setThirdTypeVersion(defaultMode);
    }
}
