package util;

import java.util.regex.Pattern;

/**
 * String helpers of the input and contact code; null counts as empty.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** Length in characters; 0 for null. */
    public static int countLength(String s) {
        return s == null ? 0 : s.length();
    }

    /** The text to send: leading and trailing whitespace removed. */
    public static String formatSendText(String s) {
        return trim(s);
    }

    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** Whether the regular expression is found in the text (case-insensitive); false for null. */
    public static boolean regexContains(String text, String regex) {
        return text != null && regex != null
                && Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text).find();
    }

    public static String removeWhitespace(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    /** The last n characters, or the whole text when it is shorter. */
    public static String takeLast(String s, int n) {
        if (s == null) {
            return "";
        }
        return s.length() <= n ? s : s.substring(s.length() - n);
    }
}
