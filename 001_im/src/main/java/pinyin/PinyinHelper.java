/*
 * Converts Han characters to lowercase ASCII pinyin with one lazily built ICU Transliterator chain
 * (Han-Latin, Latin-ASCII, Lower), one character at a time. Characters outside the HAN script are
 * kept as they are. Full spell joins each character's pinyin and simple spell keeps only its first
 * letter. preload builds the transliterator ahead of the first conversion.
 */
package pinyin;

import android.content.Context;
import android.icu.text.Transliterator;

/**
 * 汉字转拼音，用平台 ICU 的 Han-Latin 转写
 */
public class PinyinHelper {

    private static Transliterator transliterator;

    public static void init(Context context) {
    }

    public static void preload() {
        get();
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    private static synchronized Transliterator get() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator;
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** 一个汉字的小写拼音，非汉字返回 null */
    public static String toPinyin(char c) {
        if (!isHan(c)) {
            return null;
        }
        // trim drops any whitespace around the transliterated syllable.
        return get().transliterate(String.valueOf(c)).trim();
    }

    /** 一个汉字的拼音首字母，非汉字返回 null */
    public static String toSimplifiedPinyin(char c) {
        String pinyin = toPinyin(c);
        // An empty transliteration gives null instead of failing on substring.
        return pinyin == null || pinyin.isEmpty() ? null : pinyin.substring(0, 1);
    }

    /** 全拼，汉字转为拼音，其余字符照旧 */
    public static String toPinyin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String pinyin = toPinyin(text.charAt(i));
            // Example: "A张" gives "Azhang"; the Latin letter keeps its case because only Han
            // characters go through the transliterator.
            sb.append(pinyin != null ? pinyin : String.valueOf(text.charAt(i)));
        }
        return sb.toString();
    }

    public static String getFullSpell(String text) {
        return text == null ? "" : toPinyin(text);
    }

    /** 简拼：汉字取拼音首字母，其余字符照旧 */
    public static String getSimpleSpell(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String pinyin = toSimplifiedPinyin(text.charAt(i));
            sb.append(pinyin != null ? pinyin : String.valueOf(text.charAt(i)));
        }
        return sb.toString();
    }

    public static String getPinYin(String text) {
        return getFullSpell(text);
    }

    public static String getShortPinYin(String text) {
        return getSimpleSpell(text);
    }

    /** 首字符是否为英文字母 */
    public static boolean isAlpha(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        char c = Character.toUpperCase(text.charAt(0));
        // Only the first character is checked; null or "" give false.
        return c >= 'A' && c <= 'Z';
    }
}
