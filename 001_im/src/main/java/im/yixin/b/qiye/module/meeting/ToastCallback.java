/*
 * Turns a meeting kit result into a toast for the action named at construction: code 0 shows the
 * success string formatted with that label, and any other code shows the label followed by the
 * kit's message.
 */
package im.yixin.b.qiye.module.meeting;

import android.app.Activity;

import com.netease.yunxin.kit.meeting.sdk.NECallback;

import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

/**
 * Meeting kit callback that tells the user how the named action ended, while its activity lives.
 */
public class ToastCallback<T> implements NECallback<T> {

    private final Activity activity;
    private final String actionLabel;

    public ToastCallback(Activity activity, String actionLabel) {
        this.activity = activity;
        this.actionLabel = actionLabel;
    }

    @Override
    public void onResult(int resultCode, String resultMsg, T resultData) {
        // Results can arrive after the screen has gone, so a null or finishing activity gets no
        // toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (resultCode == 0) {
            ToastUtil.showToast(activity, AppCache.getString(R.string.tip_success_1, actionLabel));
        } else {
            ToastUtil.showToast(activity, actionLabel + ": " + resultMsg);
        }
    }
}
