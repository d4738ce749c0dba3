package im.yixin.b.qiye.module.teamcloud.util;

import java.util.regex.Pattern;

/**
 * Checks for file names in the team cloud disk.
 */
public class FileNameUtil {

    /** One of \ * ? : / " > < | makes the name unusable. */
    private static final Pattern ILLEGAL_CHARS = Pattern.compile("[\\\\*?:/\"><|]");

    public static boolean containsIllegalChar(String fileName) {
        return ILLEGAL_CHARS.matcher(fileName).find();
    }
}
