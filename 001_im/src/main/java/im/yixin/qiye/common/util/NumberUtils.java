/*
 * Parses strings to long: one method truncates decimal or exponent input, the other returns -1 on
 * empty or bad input.
 */
package im.yixin.qiye.common.util;

import android.text.TextUtils;

import app.log.LogHelper;

import java.math.BigDecimal;

public class NumberUtils {
    /**
     * BigDecimal accepts forms like "1.5E3", which toPlainString turns into "1500" and so 1500.
     * Inputs like "12.9" and "-3.7" are cut at the dot to 12 and -3. Text that BigDecimal rejects
     * throws.
     */
    public static long parseLongTruncated(String originNum) {
        BigDecimal bd = new BigDecimal(originNum);
        String numStr = bd.toPlainString();

        int index = numStr.indexOf(".");
        if (index < 0) {
            return Long.valueOf(numStr);
        }
        try {
            return Long.valueOf(numStr.substring(0, index));
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static long parseLongSafe(String originNum) {
        // -1 stands for empty or unparsable input, so a real "-1" cannot be told apart from a
        // failure.
        long val = -1;
        if (TextUtils.isEmpty(originNum)) {
            return val;
        }

        try {
            val = Long.parseLong(originNum);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogHelper.info("parseLongVal", "parse string to long error : " + originNum);
        }
        return val;
    }
}
