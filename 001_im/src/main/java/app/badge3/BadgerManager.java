/*
 * Keeps the app's launcher badge count in step from a single background thread. updateBadge
 * cancels any pending update and schedules a new one 200 ms later, so a burst of calls ends in one
 * write carrying the last count. The scheduled task writes either through a launcher content
 * provider for devices matched by isHonorDevice, or through BadgeHelper. The static badgeEnabled
 * flag is cleared by a failure on either path, and once cleared it stops every later update for
 * the life of the process.
 */
package app.badge3;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import component.BadgeHelper;

import im.yixin.b.qiye.model.cache.AppCache;

import app.log.LogHelper;

public class BadgerManager {
    private static BadgerManager instance = new BadgerManager();
    /**
     * Shared by both write paths; nothing here sets it back to true after a failure.
     */
    private static boolean badgeEnabled = true;

    private Handler handler;

    private BadgerManager() {
        // Update tasks run on this thread's looper, so launcher writes stay off the main thread.
        final HandlerThread handlerThread = new HandlerThread("BadgerManager");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    public static BadgerManager getInstance() {
        return instance;
    }


    private static boolean isHonorDevice() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void setHuaweiBadge(Context context, int count) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "cn.yixin.ecp"); // 包名
            bundle.putString("class", "im.yixin.b.qiye.module.main.activity.WelcomeActivity"); // 入口类的完整类名
            bundle.putInt("badgenumber", count); // 角标数字
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge"), "change_badge", (String) null, bundle);
        } catch (Exception e) {
            badgeEnabled = false;
        }
    }

    public void updateBadge(final int count) {
        if (!badgeEnabled) {
            return;
        }
        // Dropping every queued task debounces updates: only the last count posted within 200 ms
        // is applied.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clamps to the range 0 to 999, e.g. -3 becomes 0 and 1500 becomes 999.
                int countValue = (count < 0) ? 0 : (count > 999 ? 999 : count);
                if (isHonorDevice()) {
                    setHuaweiBadge(AppCache.getContext(), count);
                    return;
                }
                boolean result = BadgeHelper.applyCount(AppCache.getContext(), countValue);
                LogHelper.logPlain("BadgerManager", "update badger count " + (result ? "success" : "failed"));
                if (!result) {
                    badgeEnabled = false;
                }
            }
        }, 200L);
    }
}
