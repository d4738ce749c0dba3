/*
 * Helpers for team cloud space that pick a localized space tip from a space value and flag names
 * that are empty or contain reserved characters.
 */
package team.cloud;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudSpaceUtil {
    // 获取空间提示
    public static String getSpaceTip(long space) {
        if (isOverLimit(space)) {
            return AppCache.getString(R.string.team_cloud_space_not_enough);
        }
        // Reached only when space is at most 1: zero picks one inner string, while 1 or a negative
        // value picks the other.
        boolean isZero = 0 == space;
        return AppCache.getString(R.string.auto_gen_stringid184, AppCache.getString(isZero ? R.string.auto_gen_stringid185 :R.string.auto_gen_stringid186));
    }

    // 不能为空，不能包含 [\/*?:"<>|]
    public static boolean isInvalidName(@NonNull String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        Pattern p= Pattern.compile("([\\\\\\*\\?:/\"\\>\\<\\|])");
        Matcher m = p.matcher(name);

        // find succeeds on a single forbidden character anywhere in the name.
        return m.find();
    }

    public static boolean isOverLimit(long space) {
        // Strict comparison, so 1 itself is still within the limit.
        return space > 1;
    }
}
