/*
 * Tests bits of the user config preference parsed as an integer: isVisible checks bit 0 and
 * isNotHidden checks that bit 3 is clear. An empty config passes both checks, while "9" passes
 * isVisible and fails isNotHidden.
 */
package app.contact;

import android.text.TextUtils;

import app.preferences.AppPreferences;

public class SessionFlags {
    public static int FLAG_VISIBLE = 0x1;
    public static int FLAG_HIDDEN = 0x1 << 3;

    public static boolean isDefaultEnabled() {
        return true;
    }

    public static boolean isVisible() {
        String str = AppPreferences.getUserConfig();
        return
                TextUtils.isEmpty(str) || (Integer.valueOf(str) & FLAG_VISIBLE) != 0;
    }

    public static boolean isNotHidden() {
        String str = AppPreferences.getUserConfig();
        return
                TextUtils.isEmpty(str) || (Integer.valueOf(str) & FLAG_HIDDEN) == 0;
    }
}
