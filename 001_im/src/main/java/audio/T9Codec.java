/*
 * Converts text into phone-keypad digit strings. Each character is first replaced by its pinyin,
 * full or simplified, when PinyinHelper gives one. Then every lowercase letter a–z becomes its
 * keypad digit, and any other character is kept as it is. The table is filled once at class load
 * and only read afterwards.
 */
package audio;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import pinyin.PinyinHelper;

public class T9Codec {
    private static Map<Character, char[]> t9Map = new HashMap<Character, char[]>();
    static {
        t9Map.put('2', new char[]{'a', 'b', 'c'});
        t9Map.put('3', new char[]{'d', 'e', 'f'});
        t9Map.put('4', new char[]{'g', 'h', 'i'});
        t9Map.put('5', new char[]{'j', 'k', 'l'});
        t9Map.put('6', new char[]{'m', 'n', 'o'});
        t9Map.put('7', new char[]{'p', 'q', 'r', 's'});
        t9Map.put('8', new char[]{'t', 'u', 'v'});
        t9Map.put('9', new char[]{'w', 'x', 'y', 'z'});
    }

    /**
     * Returns null for null or empty input. allowSimplified selects simplified pinyin instead of
     * full pinyin.
     */
    public static String toT9Code(String text, boolean allowSimplified) {
        if (TextUtils.isEmpty(text)) return null;

        // Lower-casing is needed because keyForLetter only knows lowercase letters.
        text = text.toLowerCase();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            String code;
            if (allowSimplified) {
                code = PinyinHelper.toSimplifiedPinyin(c);
            } else {
                code = PinyinHelper.toPinyin(c);
            }
            if (code != null) {
                sb.append(code);
            } else {
                sb.append(text.charAt(i));
            }
        }
        text = sb.toString();

        if (TextUtils.isEmpty(text)) return null;

        sb = new StringBuffer();
        for (int i = 0, j = text.length(); i < j; ++i) {
            char code = keyForLetter(text.charAt(i));
            sb.append(code);
        }

        return sb.toString();
    }

    /**
     * Searches the table linearly, e.g. 'z' gives '9' and 'h' gives '4', so "zhang" becomes
     * "94264". Uppercase letters, digits and other characters come back unchanged.
     */
    public static char keyForLetter(char letter) {
        for (Map.Entry<Character, char[]> entry : t9Map.entrySet()) {
            for (char c : entry.getValue()) {
                if (c == letter) {
                    return entry.getKey();
                }
            }
        }
        return letter;
    }
}
