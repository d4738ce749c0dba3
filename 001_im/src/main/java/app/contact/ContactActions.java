/*
 * Contact-screen helpers that hand a phone number to the system dialer or messaging app, cut a
 * TextView down to a line limit once it has been laid out, and replace the user's avatar. The
 * avatar change runs in two stages: the local file is uploaded first, and only the URL returned by
 * that upload is sent as the new icon in a user-info update. Null or empty numbers and file paths
 * make these actions return at once without showing anything.
 */
package app.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.netease.service.NosUploadCallback;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.req.UpdateUserInfoReqInfo;
import im.yixin.qiye.R;

import java.io.File;

import app.dialog.DialogManager;

import app.ui.toast.ToastUtil;

public class ContactActions {
    public static final void dialPhone(Context context, String number) {
        if (TextUtils.isEmpty(number)) return;
        // Dialing is gated by AVPluginHelper.allowChat(false); when it returns false nothing
        // happens and no message is shown. ACTION_DIAL only opens the dialer with the number
        // filled in and does not place the call.
        if (AVPluginHelper.allowChat(false))
            try {
                context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number.trim())));
            } catch (Exception e) {
                ToastUtil.showToast(context, AppCache.getString(R.string.dial_failed));
            }
    }

    public static final void sendSms(Context context, String number) {
        if (TextUtils.isEmpty(number)) return;
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("smsto:" + number.trim())));
        } catch (Exception e) {
            ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid754));
        }
    }

    public static void ellipsizeLines(TextView textView, int maxLines) {
        textView.addOnLayoutChangeListener(new EllipsizeListener(textView, maxLines));
    }


    /**
     * 换头像上传
     */
    public static void uploadFile(Context context ,String file) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        File localFile = new File(file);

        DialogManager.showLoadingMessage(context, AppCache.getString(R.string.auto_gen_stringid213));
        NimPluginHelper.uploadToNos(localFile.getAbsolutePath(), new NosUploadCallback() {
            @Override
            public void onSuccess(@NonNull String filename, @NonNull String url, @Nullable JSONObject params) {
                UpdateUserInfoReqInfo reqInfo = new UpdateUserInfoReqInfo();
                reqInfo.setIcon(url);
                ContactHttpClient.updateUserInfo(reqInfo);

                CloudDiskPluginHelper.traceUploadNos(localFile, url);
            }

            @Override
            public void onError(int errorCode, @Nullable String msg) {
                // On upload failure the user gets a toast and the loading dialog shown before the
                // upload is closed.
                ToastUtil.showToast(context,AppCache.getString(R.string.auto_gen_stringid214));
                DialogManager.dismissDialog();
            }
        });
    }
}
