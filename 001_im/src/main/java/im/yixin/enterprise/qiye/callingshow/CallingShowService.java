/*
 * Runs as a foreground service that watches the phone's call state and, for an incoming number,
 * shows the matching contact in an overlay card. onCreate registers a PhoneCallListener whose
 * callback goes to onIncomingNumber. That checks overlay permission, then lookupAndShow finds the
 * contact through CallingContactFinder and posts CallingShowAlert.show to the main thread.
 * onCreate also adds a blank overlay view, which onDestroy removes together with the listener
 * registration. Every onStartCommand promotes the service to foreground with an ongoing
 * notification, and the static start, stop and running-check helpers let other code control it.
 */
package im.yixin.enterprise.qiye.callingshow;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.qiye.callingshow.R;

import java.util.List;

import app.log.LogHelper;
import app.ui.toast.ScreenUtil;

/**
 * 来电秀服务
 */
public class CallingShowService extends Service {

    /**
     * Id passed to startForeground for the ongoing notification.
     */
    public static int notificationId = 1043596724;
    /**
     * Bound to the main looper so the alert window is created and added on the main thread,
     * whichever thread delivers the call callback.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Blank single-space TextView kept in an overlay window while the service runs; it is removed
     * and nulled in onDestroy.
     */
    private TextView callingView = null;
    private static PhoneCallListener phoneListener;
    private TelephonyManager telephonyManager;

    private Bitmap largeIcon;

    // 通过指定号码查找通讯录,并显示
    private void lookupAndShow(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // Spaces are stripped before lookup, so "123 456" is searched as "123456".
        phoneNum = phoneNum.replaceAll(" ", "");
        LogHelper.logPlain("CallingShowService", "callingShowView number = " + phoneNum);

        Contact contact = CallingContactFinder.findContactByNumber(phoneNum);
        if (contact == null) {
            LogHelper.logPlain("CallingShowService", phoneNum +" not found contact");
            return;
        }

        // The contact is found on the calling thread, and only displaying it is posted to the main
        // handler.
        CallingShowService that = this;
        mainHandler.post(() -> that.showContactAlert(contact));
    }

    private void addOverlayView() {
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        {
            // Any earlier placeholder is removed before being replaced, so only one stays attached
            // to the window manager.
            if (callingView != null) {
                window.removeView(callingView);
            }

            callingView = new TextView(this);
            callingView.setText(" ");

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS // 想要占据最大的空间
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE         // 不获得焦点
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            ;
            if (DeviceUtil.isXiaomi()) {
                params.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            }

            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; // 重力:顶部居中
            params.width = ScreenUtil.getScreenWidth();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 出现在状态栏下面10像素
            params.y = ScreenUtil.getStatusBarHeight(this) + 10;
            params.format = PixelFormat.TRANSPARENT;

            window.addView(callingView, params);
            window.updateViewLayout(callingView, params);
        }
    }

    /**
     * 服务是否运行
     */
    public static boolean isCallingShowRunning(Context context) {
        String CLAZZ = CallingShowService.class.getName();
        return isServiceRunning(context, CLAZZ);
    }

    /**
     * Returns false for an empty class name. Only the first 30 entries returned by
     * getRunningServices are compared against the exact class name, so a service beyond those is
     * reported as not running.
     */
    public static boolean isServiceRunning(Context context, String CLAZZ) {
        if (TextUtils.isEmpty(CLAZZ)) {
            return false;
        }

        ActivityManager myManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);
        for (int i = 0 ; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(CLAZZ)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示联系人提醒
     */
    private void showContactAlert(Contact contact) {
        CallingShowAlert.show(this, contact);
    }

    /**
     * 电话呼入
     */
    private void onIncomingNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        LogHelper.logPlain("CallingShowService", "callingShowView number = " + phoneNumber);
        // 权限检测
        if (Settings.canDrawOverlays(getApplicationContext())) {
            this.lookupAndShow(phoneNumber);
        }
    }

    /**
     * 适配Android8.0消息通道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel(String channelId) {
        // The same string serves as channel id and name; the id has to match the one given to the
        // Notification.Builder in startForegroundNotification.
        NotificationChannel channel = new NotificationChannel(channelId, "calling_show_channelId", NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(Color.GREEN);
        channel.setLockscreenVisibility(2);
        NotificationManager service = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(channel);
    }

    /**
     * 开启前台服务
     */
    private void startForegroundNotification() {
        // The channel is created before the notification is built and posted, using the same id as
        // the builder.
        Notification.Builder builder = new Notification.Builder(this, "calling_show_channelId");
        String channelId = "calling_show_channelId";

        createChannel(channelId);

        builder.setLargeIcon(largeIcon)
                .setSmallIcon(R.mipmap.im_ic_launcher)
                .setContentText(getString(R.string.calling_show))
                .setOngoing(true)
                .setContentTitle(getString(im.yixin.qiye.R.string.app_name));
        startForeground(notificationId, builder.build());
    }

    /**
     * Starts the service, which calls startForegroundNotification on each start command.
     */
    public static void start(Context context) {
        Intent service = new Intent(context, CallingShowService.class);
        service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(service);
    }

    public static void stop(Context context) {
        Intent service = new Intent(context, CallingShowService.class);
        context.stopService(service);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The listener is static and is replaced on every create; onDestroy unregisters whichever
        // listener is current.
        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        CallingShowService that = this;
        phoneListener = new PhoneCallListener();
        phoneListener.setIncomingNumberCallback((phoneNumber) -> that.onIncomingNumber(phoneNumber));

        // 监听来电
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.im_ic_launcher);
        addOverlayView();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LISTEN_NONE stops call-state callbacks so no alert is shown after the service is
        // destroyed.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        if (callingView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(callingView);
            callingView = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }
}
