/*
 * Opens the system messaging app with recipients and an optional body prefilled, or shows a toast
 * when no app can handle the request.
 */
package sms

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import toast.ToastUtils

object SmsSender {

    /**
     * 发起系统短信
     *
     * @param phones  收件人手机号 列表
     * @param content 要传递给短信的文本
     */
    fun sendSms(context: Context, phones: List<String>, content: String = "") {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("smsto:")
        intent.type = "vnd.android-dir/mms-sms"
        // Recipients are joined with semicolons, so ["a", "b"] becomes "a;b".
        intent.putExtra("address", TextUtils.join(";", phones))
        if (content.isNotEmpty()) {
            intent.putExtra("sms_body", content)
        }
        // Checking first avoids the ActivityNotFoundException that startActivity throws when no
        // activity resolves.
        val componentName = intent.resolveActivity(context.packageManager)
        if (componentName != null) {
            context.startActivity(intent)
        } else {
            ToastUtils.showToast("未找到系统短信app")
        }
    }

}
