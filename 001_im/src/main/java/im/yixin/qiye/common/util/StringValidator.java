package im.yixin.qiye.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String验证工具类，用于验证字符串是否满足特定格式要求。
 * 例如：是否只包含数字、是否为手机号码等。
 * 
 */
public class StringValidator {
    /**
     * 验证字符串是否包含中文字符
     * 
     * @param str 要验证的字符串
     * @return 如果字符串包含中文字符返回true，否则返回false
     */
    public static boolean containsChinese(String str) {
        // One character in U+4E00 to U+9FA5 is enough; a null str throws.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * 验证字符串是否只包含数字
     * 
     * @param str 要验证的字符串
     * @return 如果字符串只包含数字返回true，否则返回false
     */
    public static boolean isDigitsOnly(String str) {
        // Null or empty gives false even though the pattern allows empty; only ASCII digits pass.
        return !TextUtils.isEmpty(str) && str.matches("^[0-9]*$");
    }

    /**
     * 验证字符串是否为邮箱地址
     * 
     * @param str 要验证的字符串
     * @return 如果字符串是邮箱地址返回true，否则返回false
     */
    public static boolean isEmail(String str) {
        boolean flag = false;
        String regEx1 = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
        Pattern p;
        Matcher m;
        try {
            p = Pattern.compile(regEx1);
            m = p.matcher(str);
            return m.matches();
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 验证字符串是否只包含字母
     * 
     * @param str 要验证的字符串
     * @return 如果字符串只包含字母返回true，否则返回false
     */
    public static boolean isLetters(String str) {
        return !TextUtils.isEmpty(str) && str.matches("^[A-Za-z]+$");
    }

    /**
     * 验证字符串是否符合指定的正则表达式
     * 
     * @param str 要验证的字符串
     * @param regex 正则表达式
     * @return 如果字符串符合正则表达式返回true，否则返回false
     */
    private static boolean matchesRegex(String regex, String str) {
        // Null or empty gives false before any matching.
        return !TextUtils.isEmpty(str) && str.matches(regex);
    }

    /**
     * 验证字符串是否为手机号码
     * 
     * @param str 要验证的字符串
     * @return 如果字符串是手机号码返回true，否则返回false
     */
    public static boolean isMobilePhone(String str) {
        // Exactly 11 digits, starting with 1 and a second digit from 3 to 9.
        String regex = "^[1]([3-9])[0-9]{9}$";
        return matchesRegex(regex, str);
    }
}
