/*
 * Static device helpers. They provide a persisted per-install identifier, model and OS strings,
 * and a wired-headset check that decides whether a wake lock is acquired. They also provide a flow
 * that asks for the draw-over-other-apps permission through a confirm dialog before opening the
 * system settings page.
 */
package im.yixin.qiye.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.dialog.DialogHelper;
import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.common.DeviceInfo;
import im.yixin.qiye.R;

/**
 * 设备相关工具.
 */
public class DeviceUtil {

    /**
     * A new UUID is generated when the class loads and is not saved here, so it is independent of
     * the value getDeviceId persists.
     */
    public static String deviceId = UuidUtils.generateUuid();

    /**
     * 释放 WakeLock
     * 
     * @param wakeLock WakeLock 实例
     */
    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        // Only a lock that is held is released, so null or a second call does nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * 获取设备唯一标识，首次获取时生成并保存
     * @return 设备唯一标识
     */
    public static String getDeviceId() {
        String serial = AppPreferences.getDeviceSerial();
        // A missing or empty stored serial triggers a new lowercased UUID that is saved, so later
        // calls return the same value for as long as the preference holds it.
        if (TextUtils.isEmpty(serial)) {
            serial = UuidUtils.generateUuid().toLowerCase();
            AppPreferences.setDeviceSerial(serial);
        }
        return serial;
    }

    /**
     * 获取设备信息的JSON字符串
     * @return 设备信息的JSON字符串
     */
    public static String getDeviceInfoJson() {
        DeviceInfo device = new DeviceInfo();
        return JSON.toJSON(device).toString();
    }

    /**
     * 获取设备型号
     * @return 设备型号
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取系统版本
     * @return 系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备唯一标识
     * @param context 上下文
     * @return 设备唯一标识
     */
    public static String getDeviceIdentifier(Context context) {
        // The context is not used; the result is exactly getDeviceId().
        return getDeviceId();
    }

    /**
     * 检查当前设备是否为模拟器
     * @param context 上下文
     * @return 始终返回 false
     */
    public static boolean isSimulator(Context context) {
        return false;
    }

    /**
     * 检查设备是否连接了耳机
     * @param context 上下文
     * @return true 表示耳机已连接，false 表示耳机未连接
     */
    public static boolean isWiredHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }

    /**
     * 检查设备是否为小米手机
     * @return 如果是小米手机返回 true，否则返回 false
     */
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /**
     * 获取唤醒锁
     * @param context 上下文
     * @param wakeLock 唤醒锁
     */
    public static void acquireWakeLock(Context context, PowerManager.WakeLock wakeLock) {
        // While a wired headset is plugged in the lock is not acquired, and a lock that is already
        // held is not acquired again.
        if (!isWiredHeadsetOn(context) && wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * 请求悬浮窗权限
     * @param activity 当前 Activity
     * @param requestCode 请求码
     * @param callback 回调
     */
    public static void requestOverlayPermission(Activity activity, int requestCode, DialogHelper.ConfirmCallback callback) {
        if (activity == null) {
            return;
        }

        if (!Settings.canDrawOverlays(activity)) {
            DialogHelper.createConfirmDialog(activity, null, activity.getString(R.string.overlay_permission_request_dialog), activity.getString(R.string.go_apply), activity.getString(R.string.cancel), false, new DialogHelper.ConfirmCallback() {
                @Override
                public void doCancelAction() {
                    if (callback != null) {
                        // Cancelling the dialog only forwards to the caller's cancel action.
                        callback.doCancelAction();
                    }
                }

                @Override
                public void doOkAction() {
                    // OK opens the system overlay settings for this package. The outcome arrives
                    // in the activity's onActivityResult with requestCode, and the callback is not
                    // called on this path.
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, requestCode);
                }
            }).show();
        } else {
            if (callback != null) {
                // With the permission already in place, the OK action runs at once and no dialog
                // is shown.
                callback.doOkAction();
            }
        }
    }
}
