/*
 * Sends an urge for a message and follows it to completion. sendUrge stores the callback and a
 * forward copy of the message, rejects a repeat within 30 s using a SharedPreferences stamp, and
 * asks UrgeManager to start the HTTP request. onUrgeResponse later uses the stored pair, so a
 * second sendUrge before the reply changes what the reply applies to. On status 0 it flags the
 * copy, reports success, stamps the time and schedules a 14 s follow-up notice. The fail codes are
 * 1 for throttled, 2 for status 1 and 3 for request or parse failure.
 */
package app.urge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.res.UrgeResInfo;
import im.yixin.b.qiye.network.http.trans.UrgeQueryTrans;
import im.yixin.b.qiye.nim.NimKit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * urgedMessages maps each session we urged to the forwarded message uuid. pendingReminders holds
 * its 14 s follow-up, and reminderSessions collects urged sessions later cancelled. These static
 * maps have no synchronization. mainHandler uses the looper of the thread that first loads this
 * class.
 */
public class UrgeController {

    private static Handler mainHandler = new Handler(Looper.myLooper());

    public static Map<String, String> urgedMessages = new HashMap<>();

    public static Map<String, Runnable> pendingReminders = new HashMap<>();

    public static Set<String> reminderSessions = new HashSet<>();

    private Callback3 callback;
    private IMMessage message;

    /**
     * Unknown ids change nothing. A known urged id moves from urgedMessages to reminderSessions.
     */
    public static void cancelReminder(String id) {
        // Removing the Runnable from both the map and the handler is what stops the follow-up
        // notice from being sent.
        Runnable r = pendingReminders.get(id);
        if (r != null) {
            pendingReminders.remove(id);
            mainHandler.removeCallbacks(r);
        }
        if (urgedMessages.containsKey(id)) {
            urgedMessages.remove(id);
            reminderSessions.add(id);
        }
    }

    private Activity activity;

    public UrgeController(Activity activity) {
        this.activity = activity;
    }

    /**
     * A wrong body type or missing info throws and becomes failure 3. With no callback nothing
     * happens, not even the stamp, and a status other than 0 or 1 gets no callback.
     */
    public synchronized void onUrgeResponse(Remote data) {
        if (data == null) {
            return;
        }
        UrgeQueryTrans body = null;
        try {
            body = (UrgeQueryTrans) data.getBody();
            if (body.isSuccess()) {
                UrgeResInfo info = (UrgeResInfo) body.getResData();
                if (callback != null) {
                    if (info.getStatus() == 0) {
                        MessageUtils.setReminder(message, true);
                        callback.onSuccess(message);

                        SharedPreferences s = AppCache.getContext().getSharedPreferences("urge_time_table", Context.MODE_PRIVATE);
                        // Account "a" and toUid 42 give the key "a_urge_time_key_42". sendUrge
                        // reads the same key with the session id in toUid's place.
                        s.edit().putLong(NimKit.getAccount() + "_" + "urge_time_key_" + info.getToUid(), System.currentTimeMillis()).commit();

                        if (message == null) {
                            return;
                        }
                        // Clears any earlier follow-up for this session first, so at most one is
                        // pending per session.
                        cancelReminder(message.getSessionId());
                        urgedMessages.put(message.getSessionId(), message.getUuid());
                        final String sessionId = message.getSessionId();
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                MessageUtils.sendReminderNotice(NimKit.getAccount(), false,
                                        sessionId);
                            }
                        };
                        pendingReminders.put(message.getSessionId(), r);
                        mainHandler.postDelayed(r, 14 * 1000L);
                    } else if (info.getStatus() == 1) {
                        callback.onFail(2);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFail(3);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(3);
            }
        }
    }

    public void sendUrge(final IMMessage message, Callback3 callback) {
        if (message == null || callback == null) {
            return;
        }
        this.callback = callback;
        this.message = MessageBuilder.createForwardMessage(message, message.getSessionId(), message.getSessionType());
        long lastUrgeTime = AppCache.getContext().getSharedPreferences("urge_time_table", Context.MODE_PRIVATE).
                getLong(NimKit.getAccount() + "_" + "urge_time_key_" + message.getSessionId(), 0);
        // A stamp 20 s old gives 20000 ≤ 30000 and fails with 1. A missing stamp reads 0 and falls
        // far outside the window. The absolute value also blocks stamps up to 30 s ahead.
        boolean recent = Math.abs(System.currentTimeMillis() - lastUrgeTime) <= 30 * 1000L;
        if (recent) {
            this.callback.onFail(1);
            return;
        }
        // True only means a numeric session id started the request; the outcome arrives later
        // through onUrgeResponse.
        if (!UrgeManager.getInstance().sendUrge(message.getSessionId())) {
            this.callback.onFail(3);
        }
    }

    public interface Callback3 {
        void onSuccess(IMMessage message);

        void onFail(int code);
    }
}
