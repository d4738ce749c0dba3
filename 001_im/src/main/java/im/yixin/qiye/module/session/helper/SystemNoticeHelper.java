/*
 * Creates local system messages from the fixed account returned by getSystemAccount and shows them
 * as status-bar notifications. sendSystemMessage stores the text as a successful incoming P2P
 * message, then calls showNotification, which opens the P2P session with that account on tap. The
 * static notifyEnabled flag, switched by setNotifyForAccount and enableNotify, suppresses the
 * notification while the system account's session is the current one. Both showNotification and
 * the global notification setting must allow it.
 */
package im.yixin.qiye.module.session.helper;

import im.yixin.qiye.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.service.main.MainPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.session.activity.P2PMessageActivity;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.b.qiye.nim.NotificationConfigHelper;
import im.yixin.b.qiye.nim.NotificationHelper;

import java.util.ArrayList;

/**
 * Description：系统通知助手
 */
public class SystemNoticeHelper {
    private static final String noticeTitle = AppCache.getString(R.string.auto_gen_stringid277);

    public static void sendSystemMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The system account is both the session id and the sender, so the message appears in the
        // system account's own P2P session.
        final String fromAccount = getSystemAccount();
        IMMessage msg = MessageBuilder.createTextMessage(fromAccount, SessionTypeEnum.P2P, message);
        msg.setFromAccount(fromAccount);
        msg.setStatus(MsgStatusEnum.success);
        msg.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);

        // 显示通知栏
        showNotification(msg);
    }


    /**
     * 显示通知栏
     */
    public static void showNotification(IMMessage msg) {
        if (msg == null) {
            return;
        }
        Context context = AppCache.getContext();
        // The vibrate pattern waits 1000 ms, vibrates 1000 ms, then pauses 1000 ms. The lights are
        // opaque green, on for 1000 ms and off for 2000 ms.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentText(msg.getContent())
                .setContentTitle(AppCache.getString(R.string.auto_gen_stringid277))
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.msg))
                .setSmallIcon(NimKit.getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.system_notice_icon))
                .setVibrate(new long[] {1000, 1000, 1000})
                .setLights(0xFF00FF00, 1000, 2000);

        Intent intent = MainPluginHelper.makeWelcomeIntent(context);
        ArrayList<IMMessage> list = new ArrayList<>(1);
        list.add(msg);
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", list);
        builder.setContentIntent(
                NotificationHelper.getPendingIntent(P2PMessageActivity.class,
                        P2PMessageActivity.buildArguments(
                                msg.getSessionId(),
                                SessionHelper.getSpecialActions(),
                                false
                        )
                )
        );
        // The message is already saved before this point, so a suppressed notification still
        // leaves it in the session.
        if (NotificationConfigHelper.isNotificationOn() && notifyEnabled) {
            NotificationHelper2.showNotification(builder);
        }
    }

    public static String getSystemAccount() {
        return "3";
    }

    public static boolean isAccountInTargets(MemberChangeAttachment attachment) {
        // False when there is no attachment or no logged-in account; otherwise true only if the
        // current account is among the member-change targets.
        if (attachment == null || TextUtils.isEmpty(NimKit.getAccount())) {
            return false;
        }

        return attachment.getTargets().contains(NimKit.getAccount());
    }

    /**
     * 是否为系统账号
     *
     * @param account 被判断的account
     * @return 如果是系统账号，则返回true，否则返回false
     */
    public static boolean isSystemAccount(String account) {
        return getSystemAccount().equals(account);
    }

    /**
     * Shared static state, written by enableNotify and setNotifyForAccount and read by
     * showNotification; it starts as true.
     */
    public static boolean notifyEnabled = true;

    public static void enableNotify() {
        notifyEnabled = true;
    }

    /**
     * 设置通知开关，当前会话为系统账号时关闭通知
     */
    public static void setNotifyForAccount(String account) {
        // Opening any session other than the system account re-enables notifications, and opening
        // the system account's session disables them.
        notifyEnabled = !getSystemAccount().equals(account);
    }
}
