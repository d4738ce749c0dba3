/*
 * Shows the upgrade download as a single system notification that is replaced in place, because
 * every state is posted under the same id. showStartNotify posts an indeterminate "ready"
 * notification and records the start time. setProgress then updates a determinate bar, skipping
 * updates in the first two seconds. showEndNotify posts a final notification whose tap starts
 * InstallService with the file path under "extra_data", and clearNotify removes it. The start,
 * progress and end states each have their own builder, and all three start from the same defaults.
 */
package im.yixin.b.qiye.module.upgrade.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.upgrade.InstallService;
import im.yixin.b.qiye.nim.NotificationHelper;
import im.yixin.b.qiye.nim.NotifyChannel;
import im.yixin.qiye.R;

public class FNProgressNotifyManager {
    private Context mContext;
    NotificationCompat.Builder mStartBuilder;
    NotificationCompat.Builder mEndBuilder;
    NotificationCompat.Builder mBuilder;
    /**
     * One id is shared by the start, progress and end notifications, so each one replaces the
     * previous.
     */
    private int mNotifyId;
    private static FNProgressNotifyManager instance;
    private long startTime;

    private FNProgressNotifyManager(final Context context) {
        mContext = context;
        mNotifyId = 34785;
    }


    /**
     * Minimum priority and not ongoing, so the notification sits low in the shade and can be
     * swiped away.
     */
    private NotificationCompat.Builder createDefaultBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NotifyChannel.UPGRADE_APP.id)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(false)
                .setSmallIcon(im.yixin.qiye.skinres.R.drawable.ic_stat_notify_msg)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS);  //静音
        return builder;
    }

    /**
     * The first caller's context is kept for resource lookups; later calls return the same
     * instance whatever context they pass.
     */
    public static FNProgressNotifyManager getInstance(Context context) {
        if (null == instance) {
            instance = new FNProgressNotifyManager(context);
            instance.initNotify();
        }
        return instance;
    }

    private void initNotify() {
        mStartBuilder = createDefaultBuilder();
        mEndBuilder = createDefaultBuilder();
        mBuilder = createDefaultBuilder();
    }

    /**
     * 清除下载进度通知
     */
    public void clearNotify() {
        NotificationHelper.cancelById(mNotifyId);
    }

    /**
     * 设置进度
     */
    public void setProgress(int process, float currentMb, float totalMb) {
        long now = System.currentTimeMillis();
        long time = now - startTime;
        // startTime comes from showStartNotify; if that was never called, startTime is 0, the
        // difference is large and updates go through. Started at t, a call at t+1500 is skipped
        // and one at t+2500 is shown.
        if (0 < time && time < 2000) { //下载开始后两秒内不更新进度
            return;
        }
        String tickerAlert = mContext.getResources().getString(R.string.upgrage_notify_downing, process, currentMb, totalMb);
        mBuilder
                .setContentTitle(mContext.getResources().getString(R.string.app_name))
                .setContentText(tickerAlert)
                .setProgress(100, process, false);
        NotificationHelper.showNotification(mNotifyId, mBuilder);
    }

    /**
     * 下载App结束，点击通知安装App
     */
    public void showEndNotify(String fileUrl) {
        Context context = AppCache.getContext();
        Intent installIntent = new Intent(context, InstallService.class);
        installIntent.putExtra("extra_data", fileUrl);
        mEndBuilder
                .setContentTitle(mContext.getResources().getString(R.string.app_name))
                .setContentIntent(PendingIntent.getService(context, 0, installIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT))
                .setContentText(mContext.getResources().getString(R.string.upgrage_notify_downed))
                .setTicker(mContext.getResources().getString(R.string.upgrage_notify_downed))
                .setProgress(0, 0, false)
                .setAutoCancel(true);
        NotificationHelper.showNotification(mNotifyId, mEndBuilder);
    }


    /**
     * 显示App准备下载
     */
    public void showStartNotify() {
        startTime = System.currentTimeMillis();
        mStartBuilder
                .setContentTitle(mContext.getResources().getString(R.string.app_name))
                .setContentText(mContext.getResources().getString(R.string.upgrage_notify_ready))
                .setTicker(mContext.getResources().getString(R.string.upgrage_notify_ready))
                .setProgress(0, 0, true);
        NotificationHelper.showNotification(mNotifyId, mStartBuilder);
    }
}
