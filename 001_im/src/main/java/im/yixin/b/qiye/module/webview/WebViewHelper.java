/*
 * Static helpers for the web screens: each call stands alone and keeps no state.
 */
package im.yixin.b.qiye.module.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import app.ui.toast.ToastUtil;

/** Small helpers of the web screens: system browser, clipboard and the page's toast. */
public class WebViewHelper {

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no app can open the URL, for example with no browser installed, startActivity throws;
        // the error is printed and the call does nothing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clipboardCopyText(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip is plain text with a null label; it replaces whatever was on the clipboard.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** params: the page's JSON, {"message": text}. */
    public static void showToast(Context context, String params) {
        // Unparseable JSON, a missing message or an empty message all leave the screen without a
        // toast.
        JSONObject json = JsonParseUtil.parseJsonObject(params);
        String message = json == null ? null : json.getString(JsonParseUtil.JsonKey.MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(context, message);
        }
    }
}
