/*
 * Parses a string to an Integer, giving null for empty input or anything Integer.parseInt rejects,
 * such as "1.5", " 7" or a value past the int range.
 */
package im.yixin.qiye.common.util;

import app.util.StringUtils;

public class IntUtils {
    public static Integer parseIntOrNull(String num) {
        if (StringUtils.isEmptyString(num)) {
            return null;
        }

        Integer result = null;
        try {
            result = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }
}
