/*
 * Caches display metrics and system bar sizes in static fields and converts dp to pixels. The
 * static initializer fills the cache from AppCache's context as soon as the class is first used,
 * and getScreenWidth and getScreenHeight re-initialise if a value is still zero. Bar heights come
 * from framework resources, reflection on hidden classes and system properties, with fixed
 * fallbacks. Other classes read fields such as screenWidth directly, so these values are only as
 * current as the last initScreenMetrics call.
 */
package app.ui.toast;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.log.LogHelper;
import im.yixin.b.qiye.model.cache.AppCache;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static int shortSide;
    public static int longSide;

    public static float density;
    public static float scaledDensity;
    public static float xdpi;
    public static float ydpi;
    public static int densityDpi;
    /**
     * Fraction of the short side used by getScaledContentHeight.
     */
    private static double scaleRatio = 0.85;
    public static int scaledContentHeight;
    public static int statusBarHeight;
    public static int navBarHeight;
    /**
     * Zero means not yet read; getActionBarHeight caches the first lookup here.
     */
    public static float actionBarHeightPx ;

    static {
        // Requires AppCache to hold a context before any ScreenUtil member is touched.
        ScreenUtil.init(AppCache.getContext().getApplicationContext());
    }

    public static void initScreenMetrics(Context context) {
        // A null context leaves all cached values unchanged.
        if (context == null) {
            return;
        }

        Context applicationContext = context.getApplicationContext();
        DisplayMetrics dm = applicationContext.getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // For 1080 by 2340, shortSide is 1080 and longSide is 2340, in either orientation.
        shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        longSide = screenWidth < screenHeight ? screenHeight : screenWidth;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        xdpi = dm.xdpi;
        ydpi = dm.ydpi;
        densityDpi = dm.densityDpi;

        // density must be assigned before this call, because the fallback in getStatusBarHeight
        // uses dpToPx. A non-zero statusBarHeight is kept, so re-init never refreshes it.
        statusBarHeight = getStatusBarHeight(context);
        navBarHeight = getNavBarHeight(context);
        LogHelper.logPlain("Demo.ScreenUtil","screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " density=" + density);

    }

    private static String getSystemProperty(String propName, String defVal) {
        String line = defVal;
        boolean isFound = false;
        try {
            Class svmClass;
            svmClass = Class.forName("android.os.SystemProperties");

            java.lang.reflect.Method getMethod = svmClass.getMethod("get", new Class[]{String.class, String.class});
            // Calls the hidden static SystemProperties.get; the receiver argument is ignored for a
            // static method.
            line = (String) getMethod.invoke(svmClass, new Object[]{propName, defVal});
        } catch (ClassNotFoundException e1) {
            isFound = true;
        } catch (NoSuchMethodException e) {
            isFound = true;
        } catch (IllegalAccessException e) {
            isFound = true;
        } catch (IllegalArgumentException e) {
            isFound = true;
        } catch (InvocationTargetException e) {
            isFound = true;
        }
        // isFound is set only in the failure branches, so a failure returns null rather than
        // defVal. Unchecked exceptions other than IllegalArgumentException are not caught.
        return isFound ? null : line;
    }

    /**
     * 判断是否有虚拟导航栏
     */
    public static boolean hasNavigationBar(Context activity) {
        Resources res = activity.getResources();
        boolean hasNav = false;

        int resId = res.getIdentifier("config_showNavigationBar", "bool", "android");//检查资源id判断navigation bar
        if (resId > 0) {
            hasNav = res.getBoolean(resId);
        }

        String youSystemShowsNavBar = getSystemProperty("qemu.hw.mainkeys", "");//1 无导航栏 / 0 有导航栏
        // A null or empty property keeps the value from the framework resource.
        if ("1".equals(youSystemShowsNavBar)) {
            hasNav = false;
        } else if ("0".equals(youSystemShowsNavBar)) {
            hasNav = true;
        }
        return hasNav;
    }



    public static boolean isFlymeOs() {
        String displayId = getSystemProperty("ro.build.display.id", "");
        if (TextUtils.isEmpty(displayId)) {
            return false;
        }
        // The lowercased check also covers mixed-case display ids.
        return displayId.contains("flyme") || displayId.toLowerCase().contains("flyme");
    }

    public static int getStatusBarHeight(Context context) {
        // The hidden internal dimen is read only while the cached value is zero.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (statusBarHeight == 0) {
            // Fallback is 25 dp; at density 3 that is (int)(75 + 0.5) = 75 px. With density still
            // 0 it would give 0.
            statusBarHeight = dpToPx(25);
        }

        return statusBarHeight;

    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, which is 28.
        return (int) (dp * density + 0.5f);
    }

    public static float getActionBarHeight(Context context) {
        if (actionBarHeightPx == 0) {
            actionBarHeightPx = context.getResources().getDimension(im.yixin.qiye.R.dimen.action_bar_height);
        }
        return actionBarHeightPx;
    }

    public static int getScaledContentHeight(){
        // Recomputed on each call: a short side of 1080 gives (int)(1080 × 0.85) = 918.
        scaledContentHeight = (int) (shortSide * scaleRatio);
        return scaledContentHeight;
    }

    public static int getScreenHeight() {
        if(screenHeight == 0){
            initScreenMetrics(AppCache.getContext().getApplicationContext());
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        if(screenWidth == 0){
            initScreenMetrics(AppCache.getContext().getApplicationContext());
        }
        return screenWidth;
    }

    public static int getRealScreenHeight(Activity activity){
        int realHeight = 0;
        // Display.getRealMetrics is called through reflection; any failure leaves realHeight at 0.
        Display display = activity.getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return realHeight;
    }

    public static int getNavBarHeight(Context context){
        // Flyme builds use the mz button height in place of the standard navigation bar dimen.
        if(isFlymeOs()){
            return getMzActionButtonHeight(context);
        }else{
            if(hasNavigationBar(context)){
                Resources res = context.getResources();
                int resId = res.getIdentifier("navigation_bar_height", "dimen", "android");//检查资源id判断nav bar
                if (resId > 0) {
                    //获取nav bar的高度
                    return res.getDimensionPixelSize(resId);
                }
            }
        }

        // Returns 0 when no navigation bar is detected or its dimen resource is missing.
        return 0;
    }

    public static int[] getScreenSize(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The deprecated getWidth and getHeight give the app-usable display size, which can be
        // smaller than the physical size.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return new int[]{width,height};
    }

    public static int getMzActionButtonHeight(Context context){
        int id = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("mz_action_button_min_height");
            id = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getBottomNavHeight(Context context){
        int[] screenSize = getScreenSize(context);
        // The context must be an Activity. The result is real height minus usable height, for
        // example 2340 - 2214 = 126, and it is negative if the real height lookup returned 0.
        return getRealScreenHeight((Activity) context) - screenSize[1] ;

    }

    public static void init(Context context){
        initScreenMetrics(context);
    }

}
