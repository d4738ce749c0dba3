/*
 * Runs as a foreground service during SIP phone use. On creation it decodes the logo, registers a
 * receiver for screen broadcasts and a hangup action, and observes the NIM online status so a
 * broken network cancels the current call. It then creates the meeting and SIP observers and posts
 * an ongoing low-priority notification to go foreground. onStartCommand passes each start to the
 * SIP observer and asks to be restarted if killed, and onDestroy removes the receiver and
 * observers that onCreate added.
 */
package im.yixin.b.qiye.sip;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.service.main.MainPluginHelper;
import com.netease.service.meeting.MeetingPluginHelper;
import com.netease.service.meeting.NimMeetingServiceObserverInterface;
import com.netease.service.sip.SipPluginHelper;
import com.netease.service.sip.SipServiceObserverInterface;

import app.log.LogHelper;
import im.yixin.qiye.skinres.R;

public class SipService extends Service {

    /**
     * The id the foreground notification is posted under. Any other notification posted with the
     * same id would replace it.
     */
    public static int notificationId = 1340159131;
    private SipServiceObserverInterface sipObserver;
    private NimMeetingServiceObserverInterface meetingObserver;
    private Bitmap logoBitmap;

    /**
     * The same instance must be passed both when observing in onCreate and when stopping in
     * onDestroy, or the observer would not be removed.
     */
    private Observer onlineStatusObserver = (Observer<StatusCode>) StatusCode -> {
        onStatusChanged(StatusCode);
    };

    /**
     * Only NET_BROKEN ends the current call. Every other status code is ignored.
     */
    private static void onStatusChanged(Object statusCode) {
        if (statusCode == StatusCode.NET_BROKEN) {// 断网挂断电话。
            SipPluginHelper.cancelCurrentCall();
        }
    }

    private void onScreenOn() {
    }

    private void onScreenOff() {
    }

    private void onUserPresent() {
    }

    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. Actions with no case fall through the switch and do
            // nothing.
            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_USER_PRESENT:
                        onUserPresent();
                        break;
                    case Intent.ACTION_SCREEN_ON:
                        onScreenOn();
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        onScreenOff();
                        break;
                }
            }
        }
    }

    private ScreenReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Decoded once here and reused as the notification's large icon.
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.im_ic_launcher);
        screenReceiver = new ScreenReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("_action_sip_hangup_action");
        registerReceiver(screenReceiver, intentFilter);
        // Passing true starts observing. onDestroy passes false with the same observer.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);

        initObservers();
        LogHelper.debug(LAG_TAG, "SipService onCreate");
        // Going foreground inside onCreate lets the service meet Android's requirement to call
        // startForeground soon after a foreground start.
        startForegroundNotification();
    }

    private static final String LAG_TAG = "SipService";

    private void initObservers() {

        // The newly created observer is unregistered before it is registered, so it is registered
        // only once. A null result from the helper leaves meeting events unobserved.
        meetingObserver = MeetingPluginHelper.createMeetingObserver();
        unregisterMeetingObserver();
        if(meetingObserver!=null) { //会议
            meetingObserver.registerObserver(this);
        }

        // May be null; onStartCommand checks for this before forwarding.
        sipObserver = SipPluginHelper.createSipObserver();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel3(String channelId) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channel's id and its visible name are the same string. The channel has low
        // importance and no sound.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, "sip_phone_channelId", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(2);
        notificationChannel.setSound(null, null);

        notificationManager.createNotificationChannel(notificationChannel);
    }

    private void unregisterMeetingObserver() {
        if (meetingObserver != null) {
            meetingObserver.unRegisterObserver(this);
        }
    }

    public void startForegroundNotification() {
        Intent launchIntent = MainPluginHelper.makeWelcomeIntent(this);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with request code 0. Android 12
        // and later require a mutability flag such as FLAG_MUTABLE to be stated.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);//启动

        // The builder's channel id must match the channel created on the next line, or Android 8+
        // would not show the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "sip_phone_channelId");
        createNotificationChannel3("sip_phone_channelId");
        builder
                .setLargeIcon(logoBitmap)
                .setSmallIcon(R.drawable.ic_stat_notify_msg)
                .setSound(null)
                .setContentText("")

                // 常驻通知，用户无法清除
                .setOngoing(true)

                .setPriority(android.app.Notification.PRIORITY_LOW)

                .setContentTitle(getString(im.yixin.qiye.R.string.app_name))
                .setContentIntent(pendingIntent);//设置pendingIntent

        startForeground(notificationId,
                builder.build());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogHelper.debug(LAG_TAG, "SipService onStartCommand");
        if (sipObserver != null) {
            // Called on every start request, not only the first, so the SIP observer sees repeated
            // starts.
            sipObserver.onStartCommand(this);
        }
        //启动后想重启
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregisters only when onCreate got as far as creating the receiver.
        if (screenReceiver != null)
            unregisterReceiver(screenReceiver);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, false);
        unregisterMeetingObserver();
        super.onDestroy();
    }
}
