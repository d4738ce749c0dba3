/*
 * Stores the notification on/off toggle and a StatusBarNotificationConfig in FNPreferences, with
 * the config kept as a JSON string. saveNotificationConfig serializes through toJson and writes
 * only a non-empty result. getNotificationConfig reads the stored string, which defaults to empty,
 * and rebuilds a config through fromJson. fromJson starts from NotificationConfigHelper.newConfig,
 * so an empty store yields a fresh default config.
 */
package app.preferences;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.service.sip.SipPluginHelper;

import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.nim.NotificationConfigHelper;

/**
 * 消息提醒设置。
 */
public class NotificationSettings {

    private static String toJson(StatusBarNotificationConfig config) {
        // A null config is replaced by a fresh one, so saving null stores the defaults instead of
        // skipping the write.
        if (config == null) {
            config = NotificationConfigHelper.newConfig();
        }

        NotificationConfigHelper.checksConfig(config);
        JSONObject json = new JSONObject();
        try {
            json.put("downTimeBegin", config.downTimeBegin);
            json.put("downTimeEnd", config.downTimeEnd);
            json.put("downTimeToggle", config.downTimeToggle);
            json.put("ring", config.ring);
            json.put("vibrate", config.vibrate);
            json.put("notificationSmallIconId", config.notificationSmallIconId);
            json.put("notificationSound", config.notificationSound);
            json.put("hideContent", config.hideContent);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static StatusBarNotificationConfig fromJson(String json) {
        StatusBarNotificationConfig config = NotificationConfigHelper.newConfig();
        // An empty stored string skips parsing and returns the newConfig defaults.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                // If parsing yields no object, null is returned instead of the defaults, so
                // getNotificationConfig can return null.
                if (jsonObject == null) {
                    return null;
                }

                config.downTimeBegin = jsonObject.getString("downTimeBegin");
                config.downTimeEnd = jsonObject.getString("downTimeEnd");
                config.downTimeToggle = jsonObject.getBoolean("downTimeToggle");
                config.ring = jsonObject.getBoolean("ring");
                config.vibrate = jsonObject.getBoolean("vibrate");
                config.notificationSmallIconId = jsonObject.getIntValue("notificationSmallIconId");
                config.notificationSound = jsonObject.getString("notificationSound");
                // hideContent is always read back as false, whatever value was saved.
                config.hideContent = false;


                NotificationConfigHelper.checksConfig(config);
                // The restored ring flag is handed to the SIP plugin each time the config is
                // loaded.
                SipPluginHelper.enableSoud(config.ring);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }


    public static boolean isNotifyEnabled() {
        // Notifications count as enabled until a value has been stored.
        return FNPreferences.NOTIFY_TOGGLE.getBoolean(true);
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return fromJson(FNPreferences.NOTIFICATION_CONFIG.getString(""));
    }

    public static void setNotifyEnabled(boolean isOpen) {
        FNPreferences.NOTIFY_TOGGLE.put(isOpen);
    }

    public static void saveNotificationConfig(StatusBarNotificationConfig config) {
        String json = toJson(config);
        if (!TextUtils.isEmpty(json)) {
            FNPreferences.NOTIFICATION_CONFIG.put(json);
        }
    }
}
