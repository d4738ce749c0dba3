/*
 * Holds a label read from resources once at class initialisation, plus a check of whether an app
 * id equals the fixed id "10".
 */
package im.yixin.qiye.module.session.helper;

import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

/**
 * 不同类型的应用
 */
public class AppTypeUtil {
    public static final String label = AppCache.getString(R.string.auto_gen_stringid786);

    public static final boolean isTenType(String id) {
        return TextUtils.equals(id, "10");
    }
}
