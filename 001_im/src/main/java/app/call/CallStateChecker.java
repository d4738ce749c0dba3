/*
 * Decides whether a new call may start by checking the stored call state, the device's own phone
 * call status and the SIP line, in that order. Each failed check shows its own toast and clears
 * the result, so one request can show several toasts.
 */
package app.call;

import android.content.Context;

import com.netease.service.sip.SipPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import app.ui.toast.DeviceUtil;
import app.ui.toast.ToastUtil;

public class CallStateChecker {

    private static int callState;

    /**
     * 返回true时表示可以发起呼叫；通话中或Sip线路忙碌时返回false
     */
    public static boolean checkCanStartCall(boolean fromCallViewModel) {
        boolean ready = true;
        Context context = AppCache.getContext();
        // State 1 blocks only callers outside the call view model, and fromCallViewModel true
        // passes this check; state 2 blocks every caller.
        if (CallStateChecker.getCallState() == 1) {
            if (!fromCallViewModel) {
                ToastUtil.showToast(context, AppCache.getString(R.string.net_chatting_wait));
                ready = false;
            }
        } else if (CallStateChecker.getCallState() == 2) {
            ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid506));
            ready = false;
        }
        //电话忙
        if (DeviceUtil.isInCall(context)) {
            ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid507));
            ready = false;
        }
        if (SipPluginHelper.isSipLineBusy()) {
            ToastUtil.showToast(context, AppCache.getString(R.string.sip_call_busy));
            ready = false;
        }
        return ready;
    }

    private static int getCallState() {
        return callState;
    }

}
