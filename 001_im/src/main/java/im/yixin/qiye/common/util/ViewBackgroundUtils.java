/*
 * Sets a view's background drawable by handing it to a nested helper that calls
 * View.setBackground. That API exists from Jelly Bean on, and the @TargetApi annotation marks this
 * level for lint.
 */
package im.yixin.qiye.common.util;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * View设置背景
 *
 */
public class ViewBackgroundUtils {


    public static void setBackground(View view, Drawable drawable) {
        BackgroundHelper.setBackground(view, drawable);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class BackgroundHelper {

        public static void setBackground(View view, Drawable drawable) {
            view.setBackground(drawable);
        }
    }
}
