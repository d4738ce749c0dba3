/*
 * Wraps Android's NotificationManager for showing and cancelling notifications, and makes sure
 * each notification channel exists on Android 8.0 and later. init creates one channel for every
 * NotifyChannel value, and showNotification checks again, creating the channel named by the
 * notification's channel id if it is missing before posting. getPendingIntent builds a tap action
 * that opens the target screen above the main screen, so pressing back returns to the main screen.
 */
package im.yixin.b.qiye.nim;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.netease.service.main.MainPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;

import app.ui.toast.DeviceUtil;

/**
 * Notification管理工具类。支持 Android 8.0 NotificationChannel 机制。
 */
public class NotificationHelper {

    // 初始化 & 注册
    public static final void init() {
        // Channels that already exist are skipped, so calling this more than once does no harm.
        for (NotifyChannel channel : NotifyChannel.values()) {
            createNotificationChannel(channel);
        }
    }

    // 显示通知
    public static void showNotification(final int id, Notification notification) {
        NotificationManager manager = (NotificationManager) AppCache.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before notify, so the notification is never posted to a channel
        // that does not exist on Android 8.0 or later.
        checkNotification(notification);
        manager.notify(id, notification);
    }

    public static void showNotification(final int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) AppCache.getContext().getSystemService
                (Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        checkNotification(notification);
        manager.notify(id, notification);
    }

    // 取消通知
    public static void cancelAll() {
        NotificationManager manager = (NotificationManager) AppCache.getContext().getSystemService
                (Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    //取消通知
    public static void cancelById(int id) {
        NotificationManager manager = (NotificationManager) AppCache.getContext().getSystemService
                (Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    // 通知渠道不存在时创建
    private static void createNotificationChannel(NotifyChannel notifyChannel) {
        // Returns without work below Android 8.0, where channels do not exist, and for a null
        // channel, which happens when an unknown channel id has no NotifyChannel match.
        if (!DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.O) || null == notifyChannel) {
            return;
        }

        NotificationManager manager = (NotificationManager) AppCache.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // A channel is created only when missing, so an existing channel keeps the importance and
        // other settings it was created with.
        if (null != manager && manager.getNotificationChannel(notifyChannel.id) == null) {
            NotificationChannel channel = buildMessageChannel(notifyChannel);
            manager.createNotificationChannel(channel);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel buildMessageChannel(NotifyChannel channel) {
        // Channels whose id NotifyChannel.isUpgrade accepts are created at minimum importance, so
        // they are quiet; all other channels are created at high importance.
        int importance = NotifyChannel.isUpgrade(channel.id) ? NotificationManager.IMPORTANCE_MIN
                : NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notifyChannel = new NotificationChannel(channel.id, channel.name, importance);
        notifyChannel.setDescription(channel.desc);
        notifyChannel.setShowBadge(true);
        return notifyChannel;
    }

    // 8.0 以上通知检测
    @TargetApi(Build.VERSION_CODES.O)
    private static void checkNotification(Notification notification) {
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.O)) {
            String channelId = notification.getChannelId();
            // getById may return null for an id that is not a NotifyChannel, and
            // createNotificationChannel then does nothing.
            NotifyChannel channel = NotifyChannel.getById(channelId);
            createNotificationChannel(channel);
        }
    }

    public static PendingIntent getPendingIntent(Class clazz, @Nullable Bundle extras) {
        Intent intent;
        Context context = AppCache.getContext();
        intent = new Intent(context, clazz);
        if (null != extras) {
            intent.putExtras(extras);
        }

        PendingIntent pendingIntent = null;
        Intent mian = MainPluginHelper.makeMainIntent(context);
        // NEW_TASK is needed because the stack is started from the application context rather than
        // from an activity.
        mian.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 以主界面作为返回栈底部，再打开目标界面
        TaskStackBuilder taskBuilder = TaskStackBuilder.create(context);
        taskBuilder.addNextIntent(mian);
        taskBuilder.addNextIntent(intent);
        // The request code is always 1000, and FLAG_CANCEL_CURRENT cancels any matching earlier
        // PendingIntent before creating this one, so the newest extras are used.
        pendingIntent = taskBuilder.getPendingIntent(1000, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);

        return pendingIntent;
    }
}
