/*
 * Text link helpers: detect web URLs and phone numbers in a SpannableString and underline them,
 * and probe Build for a hasSmartBar method by reflection.
 */
package im.yixin.qiye.common.util;

import android.os.Build;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;

import java.lang.reflect.Method;

public class LinkifyUtils {
    public static SpannableString linkifyAndUnderline(SpannableString spannableString) {
        Linkify.addLinks(spannableString, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            if (span.getURL().startsWith(("tel:"))) {
                spannableString.setSpan(new UnderlineSpan(), start, end, 0);
            } else if (span.getURL().startsWith(("http://")) || span.getURL().startsWith("https://")) {
                spannableString.setSpan(new UnderlineSpan(), start, end, 0);
            }
        }
        return spannableString;
    }

    /**
     * getMethod throws when Build has no public hasSmartBar method, which lands in the catch and
     * yields false; a found method gives true.
     */
    public static boolean hasSmartBar() {
        try {
            // 通过反射检测Build是否有hasSmartBar方法
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
        }
        return false;
    }
}
