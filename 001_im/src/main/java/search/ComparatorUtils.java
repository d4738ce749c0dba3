/*
 * Sort keys and comparison for names: the uppercase full pinyin, with keys that don't start with a
 * letter moved after all letter keys.
 */
package search;

import pinyin.PinyinHelper;

/**
 * 排序工具：按拼音比较名字
 */
public class ComparatorUtils {

    /** 排序键：全拼大写，字母开头的排在其余之前 */
    public static String toSortKey(String text) {
        if (text == null) {
            return "";
        }
        String spell = PinyinHelper.getFullSpell(text).toUpperCase();
        // '{' comes right after 'Z' in character order, so "张三" gives "ZHANGSAN" while "3A" gives
        // "{3A" and sorts after every letter key.
        return PinyinHelper.isAlpha(spell) ? spell : "{" + spell;
    }

    public static int compare(String lhs, String rhs) {
        if (lhs == null) {
            // Null sorts before any non-null string; two nulls are equal.
            return rhs == null ? 0 : -1;
        }
        if (rhs == null) {
            return 1;
        }
        return toSortKey(lhs).compareTo(toSortKey(rhs));
    }
}
