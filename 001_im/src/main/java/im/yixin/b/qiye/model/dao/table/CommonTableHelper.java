/*
 * Escapes user text for SQL LIKE searches, using / as the escape character.
 */
package im.yixin.b.qiye.model.dao.table;

import android.text.TextUtils;

public class CommonTableHelper {
    public static final String ESCAPE = "/";

    public static final String assembleSearchWithEscape(String where) {
        return new StringBuilder(where).append(" escape '").append(CommonTableHelper.ESCAPE).append("'").toString();
    }

    /**
     * Each listed character gets a / prefix, and / goes first so that later escapes are not
     * doubled: "50%_a" becomes "50/%/_a". Null or empty input is returned unchanged.
     */
    public static String escapeSearch(String value) {
        if (TextUtils.isEmpty(value)) return value;
        final String[] keywords = new String[] {ESCAPE, "'", "[", "]", "%", "&", "_", "(", ")"};

        int keysLen = keywords.length;
        for (int i = 0; i < keysLen; i++) {
            String key = keywords[i];
            value = value.replace(key, ESCAPE + key);
        }
        return value;
    }
}
