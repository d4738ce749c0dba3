/*
 * Writes to Android Log at info or error level, with an error variant that appends a second string
 * after partially masking it. maskString replaces every second maskable character with '*'.
 * Maskable means an ASCII letter or digit or an ideograph from the given range; other characters
 * are kept and are not counted.
 */
package app.logging;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class MaskedLogger {
    /**
     * Tested against one character at a time; since every part is optional, it matches exactly the
     * single digits, ASCII letters and ideographs in the range.
     */
    private static final Pattern wordPattern = Pattern.compile("[0-9]*[a-zA-Z]*[\u4E00-\u9FA5]*");

    private static String maskString(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        int length = value.length();
        // A one-character value is fully hidden.
        if (1 == length) {
            return String.valueOf('*');
        }

        int index = 1;

        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char curChar = value.charAt(i);
            boolean couldMask = wordPattern.matcher(String.valueOf(curChar)).matches();
            if (couldMask) {
                // index starts at 1, so the 2nd, 4th and later even-numbered maskable characters
                // are replaced; e.g. "ab-cd" becomes "a*-c*".
                if (index % 2 == 0) {
                    curChar = '*';
                }
                ++index;
            }

            sb.append(curChar);
        }

        return sb.toString();
    }

    private static String buildMaskedMessage(String msg, String maskedMsg) {
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(msg)) {
            builder.append(msg);
        }

        if (!TextUtils.isEmpty(maskedMsg)) {
            builder.append(maskString(maskedMsg));
        }

        return builder.toString();
    }

    private static String buildMessage(String msg, boolean isMasked) {
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(msg)) {
            if (isMasked) {
                builder.append(maskString(msg));
            } else {
                builder.append(msg);
            }
        }

        return builder.toString();
    }

    public static void logInfo(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // buildMessage with false never masks, so info and plain error text are logged as given.
        Log.i(tag, buildMessage(msg, false));
    }

    public static void logError(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Log.e(tag, buildMessage(msg, false));
    }

    public static void logErrorMasked(String tag, String msg, String maskedMsg) {
        if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(maskedMsg)) {
            return;
        }

        Log.e(tag, buildMaskedMessage(msg, maskedMsg));
    }
}
