/*
 * Holds a single listener and, from the status that the listener itself reports, calls onAppExist
 * for msgapp or normal and onAppNotExist for any other status. bindAppCallback runs this check at
 * once. When the app is not present, it shows a loading message for Activity contexts and asks
 * WorkPluginHelper for the account's app list. notifyStatus repeats the same check against the
 * stored listener, without requesting data or showing a dialog.
 */
package im.yixin.qiye.module.session.helper;

import android.app.Activity;
import android.content.Context;

import com.netease.service.work.WorkPluginHelper;

import app.dialog.DialogManager;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public final class AppStatusChecker {
    private AppStatusListener listener;

    public void notifyStatus(int appId) {
        if (listener == null) {
            return;
        }

        // appStatus() may be called up to three times per check, so the listener should return the
        // same value each time.
        if (listener.appStatus() == AppAideHelper.AppStatus.msgapp) {
            listener.onAppExist();
        } else if (listener.appStatus() == AppAideHelper.AppStatus.normal) {
            listener.onAppExist();
        } else {
            listener.onAppNotExist(listener.appStatus());
        }
    }

    public void bindAppCallback(AppStatusListener callback, Context context, int appId) {
        // The callback is stored even when null, which clears any earlier listener so notifyStatus
        // does nothing.
        this.listener = callback;
        if (this.listener == null) {
            return;
        }

        if (listener.appStatus() == AppAideHelper.AppStatus.msgapp) {
            listener.onAppExist();
        } else if (listener.appStatus() == AppAideHelper.AppStatus.normal) {
            listener.onAppExist();
        } else {

            // The loading message is shown only when the context is an Activity; other contexts go
            // straight to the request.
            if (context != null && context instanceof Activity) {

                DialogManager.showLoadingMessage(context, AppCache.getString(R.string.auto_gen_stringid326));
            }

            //请求数据
            WorkPluginHelper.getAppList(AppCache.getAccount(), appId);
        }
    }

    public interface AppStatusListener {

        AppAideHelper.AppStatus appStatus();

        void onAppExist();

        void onAppNotExist(AppAideHelper.AppStatus appStatus);
    }
}
