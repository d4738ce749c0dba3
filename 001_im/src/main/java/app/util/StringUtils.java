package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Small string helpers; all of them take null as empty.
 */
public final class StringUtils {
    private static final String ILLEGAL_FILE_CHARS = "\\/:*?\"<>|";

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyString(String s) {
        return isEmpty(s);
    }

    public static int safeLength(String s) {
        return s == null ? 0 : s.length();
    }

    /** True when the name holds a character a file name may not contain: \ / : * ? " < > | */
    public static boolean containsIllegalFileChars(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (ILLEGAL_FILE_CHARS.indexOf(name.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** A progress of 0..1 as a whole percentage, e.g. 0.456 -> "45%". */
    public static String formatPercent(float progress) {
        return (int) (progress * 100) + "%";
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /** A uuid without the dashes. */
    public static String generateCompactUuid() {
        return generateUuid().replace("-", "");
    }

    /** The text after the last dot, or "" when there is none. */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** Reads the whole stream as UTF-8 text, lines joined with \n. */
    public static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        String line;
        boolean first = true;
        while ((line = reader.readLine()) != null) {
            if (!first) {
                sb.append('\n');
            }
            sb.append(line);
            first = false;
        }
        return sb.toString();
    }

    public static String removeWhitespace(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    /** Vertical tabs (\u000B) become line breaks. */
    public static String replaceVerticalTab(String s) {
        return s == null ? "" : s.replace('\u000B', '\n');
    }

    /** The last n characters, or the whole text when it is shorter. */
    public static String takeLast(String s, int n) {
        if (s == null) {
            return "";
        }
        return s.length() <= n ? s : s.substring(s.length() - n);
    }
}
