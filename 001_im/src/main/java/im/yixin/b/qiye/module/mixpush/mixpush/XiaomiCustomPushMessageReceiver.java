/*
 * Handles Xiaomi push callbacks. A tapped notification with a non-empty title opens the activity
 * that MixPushComponents supplies for the context. A successful "register" result stores its first
 * argument in GlobalState.tag, sets GlobalState.retryCount to 2 and calls
 * NimHttpClient.registerMixPush. The pass-through, arrival and command callbacks are left empty.
 */
package im.yixin.b.qiye.module.mixpush.mixpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import app.settings.GlobalState;
import app.settings.MixPushComponents;

import im.yixin.b.qiye.network.http.NimHttpClient;

public class XiaomiCustomPushMessageReceiver extends MiPushMessageReceiver {

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // A null message or an empty title is ignored, so no activity is started.
        if (message != null && !TextUtils.isEmpty(message.getTitle())) {
            Intent intent = new Intent();
            intent.setComponent(MixPushComponents.getComponent(context));
            // SINGLE_TOP with CLEAR_TOP reuses a running instance of the target activity and
            // closes the activities above it, so no duplicate is stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is needed because a receiver context is not an activity and cannot start
            // one in an existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Only a "register" command with at least one argument gets through, so the get(0) below
        // cannot go out of range.
        if (message != null && "register".equals(message.getCommand())
                && message.getCommandArguments() != null && message.getCommandArguments().size() > 0) {
            GlobalState.tag = message.getCommandArguments().get(0);
            // 注册到云信的消息推送服务器
            GlobalState.retryCount = 2;
            NimHttpClient.registerMixPush();
        }
    }
}
