/*
 * Pulls the first run of six digits out of a text, or returns null if the text is empty or has
 * none; longer digit runs are not excluded, so "12345678" gives "123456".
 */
package im.yixin.qiye.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeUtils {
    private static final Pattern digitPattern = Pattern.compile("\\d{6}");

    public static String extractSixDigitCode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        Matcher matcher = digitPattern.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }
}
