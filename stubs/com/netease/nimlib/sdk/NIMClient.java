// Stand-in for the IM SDK (com.netease.nimlib): entry point: config (with auto-login), init, service lookup, login status, notification settings.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Each call forwards to the in-process LocalImServer; the notification toggle and the config are
 * only stored in its static fields, not applied here.
 */
public class NIMClient {
    public static void config(Context context, LoginInfo info, SDKOptions options) {
        LocalImServer.config(context, info, options);
    }

    public static void initSDK() {
        LocalImServer.init();
    }

    public static <T> T getService(Class<T> clazz) {
        return LocalImServer.service(clazz);
    }

    public static StatusCode getStatus() {
        return LocalImServer.getStatus();
    }

    public static String getSDKVersion() {
        return LocalImServer.VERSION;
    }

    public static String getSdkStorageDirPath() {
        return LocalImServer.storageDir("").replaceAll("/$", "");
    }

    public static void toggleNotification(boolean on) {
        LocalImServer.notificationsOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        LocalImServer.notificationConfig = config;
    }
}
