/*
 * Shows the failure message for a finished request. It returns quietly on success, shows a dialog
 * for result 601 or for a 400 whose message mentions the blacklist, and otherwise shows a toast
 * with the text from FNHttpResCodeUtil.getHint.
 */
package im.yixin.b.qiye.network.http.code;

import android.content.Context;
import android.text.TextUtils;

import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import app.dialog.DialogHelper;

import app.ui.toast.ToastUtil;

public class HttpResHintUtils {
    public static void showHint(Context context, FNHttpsTrans fnts) {
        showHint(context, fnts, "提示");
    }

    public static void showHint(Context context, FNHttpsTrans fnts, String title) {
        // A successful trans shows nothing, so this is safe to call after every response.
        if (fnts.isSuccess()) {
            return;
        }
        showHint(context, fnts.getAction(), fnts.getResCode(), fnts.getResMsg(), title);
    }

    public static void showHint(Context context, int op, int resCode, String resMsg, String title) {

        // For 601, the server message is shown as it is in a modal dialog, and no code-table
        // lookup is done.
        if (resCode == 601) {
            DialogHelper.showDialog(context, title, resMsg, "知道了", false, null);
            return;
        }

        // The checks run in order: 601, then a 400 whose message contains "黑名单", then the toast.
        // An empty hint shows no toast at all.
        if (resCode == 400 && !TextUtils.isEmpty(resMsg) && resMsg.contains("黑名单")) {
            DialogHelper.showDialog(context, "黑名单提示", resMsg, "好的", false, null);
            return;
        } 
        String hint = FNHttpResCodeUtil.getHint(op, resCode, resMsg);
        if (!TextUtils.isEmpty(hint)) {
            ToastUtil.showToast(context, hint);
        }
    }
}
