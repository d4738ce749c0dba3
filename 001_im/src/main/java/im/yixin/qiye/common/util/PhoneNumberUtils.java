/*
 * Checks whether an entire string has a loose phone-number shape: optional plus signs, then three
 * digit groups with at most one dash or space between them. For example, "138 1234 5678" matches.
 */
package im.yixin.qiye.common.util;

import java.util.regex.Pattern;

public class PhoneNumberUtils {
    /**
     * 正则表达式：验证手机号
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("(\\+)*\\d{3,7}([\\-\\ ]{0,1})\\d{2,7}([\\-\\ ]{0,1})\\d{2,7}");

    /**
     * 根据正则表达式判断字符串是否是手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return PHONE_PATTERN.matcher(phone).matches();
    }
}
