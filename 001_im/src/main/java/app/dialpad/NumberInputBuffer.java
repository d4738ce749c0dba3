/*
 * Collects up to 32 typed characters in a fixed array, added and removed only at the end, with
 * lastIndex marking the last filled slot. clear and backspace only move lastIndex, so later
 * appends overwrite the old slots. getText and getFormattedText rebuild strings from slot 0 up to
 * lastIndex.
 */
package app.dialpad;

import android.text.TextUtils;

/**
 * 电话输入缓冲区，追加式
 */
public class NumberInputBuffer {

    private int lastIndex = -1; // 最后一位数字下标，-1 表示为空
    private char[] digits = new char[32];

    public static String formatDigits(String number) {
        if (TextUtils.isEmpty(number)) { return ""; }
        // Any non-digit, such as '*' or '#', returns the input unchanged.
        if (!TextUtils.isDigitsOnly(number)) { return number; }

        char[] chars = new char[number.length()];
        number.getChars(0, number.length(), chars, 0);

        StringBuffer buffer = new StringBuffer();
        // Spaces are added only for inputs shorter than 11 characters, after the 3rd and 7th:
        // "1234567890" becomes "123 4567 890", while an 11-digit string comes back unspaced.
        boolean veryBigNumber = chars.length < 11;
        for (int index = 0; index < chars.length; index++) {
            buffer.append(chars[index]);
            if (veryBigNumber && (index == 2 || index == 6)) {
                buffer.append(" ");
            }
        }
        return buffer.toString();
    }

    /**
     * 清空缓冲区
     */
    public void clear() {
        lastIndex = -1;
    }

    /**
     * 获取字符串
     */
    public String getText() {
        if (lastIndex < 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        // Clamp to the last slot; append already keeps lastIndex at 31 or below.
        int lastIndexSafe = Math.min(lastIndex, digits.length - 1);
        for (int index = 0; index <= lastIndexSafe; index++) {
            buffer.append(digits[index]);
        }

        return buffer.toString();
    }

    public String getFormattedText() {
        if (lastIndex < 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        int lastIndexSafe = Math.min(lastIndex, digits.length - 1);
        // Here the test is on the last index, so up to 11 characters are spaced: "13800001111" has
        // last index 10 and becomes "138 0000 1111", while 12 or more stay unspaced.
        boolean veryBigNumber = lastIndexSafe < 11;
        for (int index = 0; index <= lastIndexSafe; index++) {
            buffer.append(digits[index]);
            if (veryBigNumber && (index == 2 || index == 6)) {
                buffer.append(" ");
            }
        }

        return buffer.toString();
    }

    /**
     * 回退
     *
     * @return 当前最后数字下标，-1 表示为空
     */
    public int backspace() {
        if (lastIndex < 0) {
            return -1;
        }
        lastIndex--;
        return lastIndex;
    }

    /**
     * 追加一位数字
     *
     * @return 当前最后数字下标，缓冲区已满时返回 -1
     */
    public int append(char chars) {
        // When full, the character is dropped and -1 returned, the same value backspace uses for
        // empty.
        if (lastIndex + 1 >= digits.length) {
            return -1;
        }
        lastIndex++;
        digits[lastIndex] = chars;
        return lastIndex;
    }
}
