/*
 * Device checks and system-screen shortcuts: SmartBar margin, settings pages, mock location, root
 * and emulator detection, call state, and wake lock handling. Most methods read Build, Settings or
 * system services directly and keep no state. The wake lock helpers act only on a lock passed in
 * by the caller.
 */
package app.ui.toast;

import android.app.Activity;
import android.os.PowerManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;

import im.yixin.b.qiye.common.ui.activity.ActivityStackManager;
import im.yixin.b.qiye.model.cache.AppCache;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 设备相关工具类
 */

public class DeviceUtil {
    /**
     * Each call adds another 10 dp to the right margin, so calling it twice on the same view
     * doubles the offset. The view's layout params must be FrameLayout.LayoutParams or the cast
     * throws.
     */
    public static void addFlymeRightMargin(View v) {
        if (hasSmartBar()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            int margin = app.ui.toast.ScreenUtil.dpToPx(10);
            params.rightMargin += margin;
            v.setLayoutParams(params);
        }
    }
    public static final boolean openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);

        // Returns false, without starting anything, when no activity can handle the app-details
        // settings intent.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }

        activity.startActivity(intent);
        return true;
    }

    private static boolean hasSmartBar() {
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            // getMethod throws when the method is absent, so reaching this return always yields
            // true; the catch gives false.
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static final void openMemoryCardSettings(Activity activity) {
        // Unlike openAppSettings, this does not check that a handler exists before starting.
        Intent goAdd = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
        activity.startActivity(goAdd);
    }

    /***
     * 读取系统模拟位置设置；当前始终返回 false
     */
    public static boolean isMockLocationEnabled(){
        boolean isMockLocation = false;
        ContentResolver cr = AppCache.getContext().getContentResolver();
        boolean mockSettingOn = Settings.Secure.getInt(cr, "mock_location", 0) != 0;
        // Setting 0 gives mockSettingOn false and returns that false; setting 1 returns
        // isMockLocation, which is also false.
        return !mockSettingOn ? mockSettingOn : isMockLocation;
    }

    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    public static boolean hasAccount() {
        // True when the activity stack manager reports at least one started activity.
        return ActivityStackManager.getInstance().getStartedCount() > 0;
    }

    private static boolean isEmulator(){
        String deviceId = Settings.Secure.getString(AppCache.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID is also treated as an emulator.
        return "sdk".equals(Build.PRODUCT)
                || "google_sdk".equals(Build.PRODUCT)
                || null == deviceId;
    }

    /**
     * 检测是否带有root权限
     */
    public static boolean isRooted(){
        boolean emulator = isEmulator();
        String buildTags = android.os.Build.TAGS;
        // test-keys builds count as rooted only on real devices, while the Superuser.apk check
        // below applies to both.
        if (!emulator && null != buildTags && buildTags.contains("test-keys")) {
            return true;
        }

        if ((new File("/system/app/Superuser.apk")).exists()) {
            return true;
        }

        // On an emulator the su binary paths are not checked.
        if (emulator){
            return false;
        }

        File file = new File("/system/xbin/su");
        if (file.exists()) {
            return true;
        }

        file = new File("/system/bin/su");
        if (file.exists()) {
            return true;
        }

        return false;
    }

    public static boolean isInCall(final Context context) {
        boolean res = false;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Off-hook or ringing counts as in a call; any failure, including a null manager,
            // leaves the result false.
            if (TelephonyManager.CALL_STATE_OFFHOOK == manager.getCallState() || TelephonyManager.CALL_STATE_RINGING == manager.getCallState()) {
                res = true;
            }
        } catch (Exception ex) {

        }

        return res;
    }



    /** Takes the screen wake lock for the activity (if it is not held yet). */
    public static void acquireWakeLock(Activity activity, PowerManager.WakeLock wakeLock) {
        if (activity != null && !activity.isFinishing() && wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        // The isHeld guard makes release safe to call repeatedly.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
