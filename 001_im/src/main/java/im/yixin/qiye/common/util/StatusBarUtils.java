/*
 * Status bar helpers for an activity window: read the bar's height, switch to dark status bar
 * icons, set the bar's color, make it transparent with content drawn beneath it, and pad a header
 * view so it clears the bar.
 */
package im.yixin.qiye.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏相关工具方法
 */
public class StatusBarUtils {
    /**
     * Height in pixels from the platform dimen status_bar_height; if that resource cannot be
     * found, getIdentifier returns 0 and getDimensionPixelSize throws.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * 设置状态栏字体为黑色
     */
    public static void setStatusBarLightMode(Activity context, boolean isLight) {
        // Only true does anything; false leaves the current flags in place. The call replaces all
        // system UI visibility flags with these two, so flags set elsewhere are cleared.
        if (isLight) {
            Window mWindow = context.getWindow();
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    public static void setStatusBarColor2(Activity context, int colorResId) {
        Window win = context.getWindow();
        // colorResId is a color resource id resolved here, not an ARGB value.
        win.setStatusBarColor(context.getResources().getColor(colorResId));
    }

    @TargetApi(19)
    public static void setTransparentStatusBar(Activity context){
        Window win = context.getWindow();

        View decorView = win.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // layout insets steady as system bars show and hide.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //设置状态栏为透明色
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The status bar color is only honored with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent flag cleared.
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置透明状态栏，并给头部View增加状态栏高度的padding，
     * 用tag -101 标记避免重复设置.
     *
     * @param context {@link Activity}
     * @param view 头部{@link View},可为null
     */
    public static void addStatusBarPadding(Activity context, View view) {
        setTransparentStatusBar(context);

        if (view != null) {
            //检测tag
            Object object = view.getTag(-101);
            if (null != object && (Boolean) object) {
                return;
            }

            // The cast needs MarginLayoutParams, and the height should be a fixed pixel size. With
            // a 72 px bar, a 150 px height becomes 222 and a top padding of 0 becomes 72, so the
            // content keeps its 150 px below the bar. A WRAP_CONTENT height of -2 would instead
            // become a fixed 70.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.height += getStatusBarHeight();
            view.setLayoutParams(layoutParams);

            int paddingTop = view.getPaddingTop() + getStatusBarHeight();

            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
            view.setTag(-101, true);
        }
    }
}
