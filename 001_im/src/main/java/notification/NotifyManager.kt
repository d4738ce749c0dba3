/*
 * Registers the app's notification channels and posts or cancels notifications through one shared
 * NotificationManager. init must run first, because it stores the system service in manager.
 * Before that, every call does nothing, and getReceiptChannelIdIfEnabled returns null. Channels
 * are created from the ChannelType2 entries only on Android O and later. A posting path can use
 * getReceiptChannelIdIfEnabled to check whether the receipt channel is both globally enabled and
 * not switched off by the user.
 */
package notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import im.yixin.b.qiye.model.cache.AppCache

object NotifyManager {
    /**
     * Each constant becomes one channel in init. Android identifies a channel by its id, so the id
     * is what later lookups use.
     */
    enum class ChannelType2(
        // 渠道ID
        val channelId: String,
        // 渠道名字
        val channelName: String,
        // 渠道描述
        val desc: String,
        // importance：等级，代表通知的重要程度
        val importance: Int,
    ) {
        RECEIPT_NEW("sms_receipt_new", "短信通知", "收到新短信、短信回执", NotificationManager.IMPORTANCE_DEFAULT),
        FRIEND("friend_channel", "好友", "好友申请", NotificationManager.IMPORTANCE_DEFAULT),
        CHAT("chat_channel", "聊天消息", "单聊、群聊", NotificationManager.IMPORTANCE_DEFAULT),
    }

    private var manager: NotificationManager? = null

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(channelId: String, channelName: String, desc: String, importance: Int) {
        // Does nothing while manager is unset, that is, before init.
        manager?.let {
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.setShowBadge(true)
            channel.description = desc
            channel.enableVibration(true)
            it.createNotificationChannel(channel)
        }
    }

    // 通知总开关打开且该渠道未被关闭（importance 不为 NONE）时为 true
    private fun isChannelActive(channelId: String): Boolean {
        if (manager?.areNotificationsEnabled() != true) {
            return false
        }
        val channel = manager?.getNotificationChannel(channelId)
        // A channel that is not found counts as active. Only one set to IMPORTANCE_NONE is
        // inactive.
        return !(channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE)
    }

    /**
     * 取消所有通知
     */
    fun cancelAll() {
        manager?.cancelAll()
    }

    /**
     * 初始化渠道
     */
    fun init() {
        manager = AppCache.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The manager is stored first, so cancelAll and showNotification still work on versions
        // without channels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        for (type in ChannelType2.values()) {
            createChannel(
                type.channelId, type.channelName, type.desc,
                type.importance
            )
        }
    }

    /**
     * Gives null when notifications or this channel are off, or when init has not run.
     */
    fun getReceiptChannelIdIfEnabled(): String? =
        ChannelType2.RECEIPT_NEW.channelId.takeIf { isChannelActive(it) }

    /**
     * 显示通知
     */
    fun showNotification(id: Int, notification: Notification) {
        // Does nothing before init has set manager.
        manager?.notify(id, notification)
    }
}
