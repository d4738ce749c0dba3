/*
 * Finds a keyword in a text in three tries, in order: case-insensitive containment in the
 * original, then in the simple spell, then in the full pinyin. Every hit is returned as a
 * character range of the original text, so callers can highlight it. Empty or null text or keyword
 * never matches.
 */
package search;

import android.text.TextUtils;

import pinyin.PinyinHelper;

/**
 * 关键字匹配：原文包含（不分大小写），或全拼、简拼包含
 */
public class SearchMatcher {

    public static final int MODE_CONTAINS = 0;

    public static boolean match(int mode, String text, String keyword) {
        return matchRanges(mode, text, keyword) != null;
    }

    /** 命中时返回原文中的区间 {start, end}，end 不含；未命中返回 null */
    public static int[] matchRanges(int mode, String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return null;
        }
        String key = keyword.toLowerCase();
        int index = text.toLowerCase().indexOf(key);
        if (index >= 0) {
            return new int[]{index, index + key.length()};
        }
        // 简拼：每个字一个字母，区间与原文一一对应
        index = PinyinHelper.getSimpleSpell(text).toLowerCase().indexOf(key);
        // The simple spell has one character per original character, so its index maps directly,
        // e.g. "张三" spells "zs" and key "zs" gives {0, 2}.
        if (index >= 0 && PinyinHelper.getSimpleSpell(text).length() == text.length()) {
            return new int[]{index, index + key.length()};
        }
        // 全拼：找到关键字所在的字
        int pos = 0;
        String full = "";
        // starts[i] is where character i's part begins in full.
        int[] starts = new int[text.length()];
        for (int i = 0; i < text.length(); i++) {
            starts[i] = pos;
            String pinyin = PinyinHelper.toPinyin(text.charAt(i));
            // Non-Han characters are lowercased so they match the lowercased key.
            String part = pinyin != null ? pinyin : String.valueOf(text.charAt(i)).toLowerCase();
            full += part;
            pos += part.length();
        }
        index = full.indexOf(key);
        if (index < 0) {
            return null;
        }
        int start = 0, end = text.length();
        // start is the last character whose part begins at or before the hit, end is one past the
        // last whose part begins before the hit ends. Example: "张三" gives "zhangsan" with starts
        // {0, 5}; "san" at 5 gives {1, 2}, "ngs" at 3 gives {0, 2}.
        for (int i = 0; i < text.length(); i++) {
            if (starts[i] <= index) {
                start = i;
            }
            if (starts[i] < index + key.length()) {
                end = i + 1;
            }
        }
        return new int[]{start, end};
    }

    /** 模糊匹配同上；非模糊为原文包含 */
    public static boolean match(String keyword, String text, boolean fuzzy) {
        if (text == null || keyword == null) {
            return false;
        }
        // The non-fuzzy branch is plain case-sensitive containment.
        return fuzzy ? match(MODE_CONTAINS, text, keyword) : text.contains(keyword);
    }
}
