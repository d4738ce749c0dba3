package app.util;

import android.text.TextUtils;

public class ContactViewUtils {

    /** Null, empty, or only whitespace. */
    public static boolean isNullOrBlank(String text) {
        return text == null || TextUtils.isEmpty(text.trim());
    }
}
