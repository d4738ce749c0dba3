/*
 * Holds the app's status-bar notification settings and pushes them into the NIM SDK. The setters
 * each read the saved StatusBarNotificationConfig, change one field, reset the small icon through
 * checksConfig, save the config and then hand it to NIMClient, so the SDK and the stored settings
 * stay in step. setConfigForAccount applies the saved on/off switch and config in one step, and
 * newConfig builds a fresh config with the app's defaults.
 */
package im.yixin.b.qiye.nim;

import android.graphics.Color;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.settings.SettingsService;
import com.netease.service.main.MainPluginHelper;
import com.netease.service.sip.SipPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;

import app.preferences.NotificationSettings;

/**
 * 消息提醒管理类
 */
public class NotificationConfigHelper {

    /**
     * 长期开关
     */
    public static boolean isNotificationOn() {
        return NotificationSettings.isNotifyEnabled();
    }

    /**
     * 返回 SettingsService 多端推送开关的相反值
     */
    public static boolean isMultiplyPushOpen() {
        return !NIMClient.getService(SettingsService.class).isMultiportPushOpen();
    }

    /**
     * 更新通知栏配置。
     */
    public static void setConfigForAccount(boolean useDefault) {

        // With useDefault the saved switch and config are applied; otherwise notifications are
        // forced on and the SDK keeps whatever config it already has.
        if (useDefault) {
            toggleNotification(isNotificationOn());

            StatusBarNotificationConfig config = NotificationSettings.getNotificationConfig();
            // The icon is set again on the loaded config, so the SDK always gets the icon NimKit
            // currently reports rather than whatever was stored.
            checksConfig(config);
            NIMClient.updateStatusBarNotificationConfig(config);
        } else {
            NIMClient.toggleNotification(true);
        }
    }

    public static void setVibrate(boolean vibrate) {
        StatusBarNotificationConfig config = NotificationSettings.getNotificationConfig();
        config.vibrate = vibrate;
        checksConfig(config);
        // Saved before the SDK update, so the stored setting and the active one match after this
        // call.
        NotificationSettings.saveNotificationConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    public static void setRing(boolean ring) {
        StatusBarNotificationConfig config = NotificationSettings.getNotificationConfig();
        config.ring = ring;
        checksConfig(config);
        NotificationSettings.saveNotificationConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
        // The ring flag is also passed to the SIP plugin, so its sound follows the same setting.
        SipPluginHelper.enableSoud(config.ring);
    }

    /**
     * ******************************** toggle ********************************
     */
    // 响应开关
    public static void toggleNotification(boolean on) {
        NIMClient.toggleNotification(on);
    }

    /**
     * ******************************** config ********************************
     */
    // 配置
    public static void checksConfig(StatusBarNotificationConfig config) {
        // Every config path in this class calls this before updating the SDK, so all of them carry
        // the same small icon.
        config.notificationSmallIconId = NimKit.getNotificationIcon();
    }

    /**
     * 获取新的通知栏配置
     */
    public static StatusBarNotificationConfig newConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainPluginHelper.getWelcomeActivityClazz(); // 点击通知需要跳转到的界面
        config.notificationSmallIconId = NimKit.getNotificationIcon();
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://" + AppCache.getContext().getPackageName() + "/raw/msg";
        config.ledARGB = Color.GREEN; //闪烁灯的RGB数据
        config.ledOnMs = 1000; //闪烁灯亮的时间
        // With 1000 ms on and 1500 ms off, the LED completes one blink every 2500 ms.
        config.ledOffMs = 1500; //闪烁灯暗的时间
        config.showBadge = true;
        return config;
    }
}
