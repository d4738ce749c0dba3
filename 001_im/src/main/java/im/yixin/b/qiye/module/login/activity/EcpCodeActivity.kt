/*
 * Lets the user enter the SMS code sent to the phone in the "tel" extra and, once the server
 * accepts it, opens EcpPasswordActivity with the same "account" extra. A 60-second countdown
 * starts on creation and again after every successful resend. While it runs, the get-code button
 * stays disabled and pressing back asks whether to keep waiting. Requests go out through
 * LoginHttpClient, and their results come back asynchronously through onReceiveRemote, keyed by
 * action number.
 */
package im.yixin.b.qiye.module.login.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import app.dialog.DialogHelper
import app.dialog.DialogManager
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.widget.materialedittext.MaterialEditText
import im.yixin.b.qiye.network.http.LoginHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.trans.CheckSmsCodeTrans
import im.yixin.b.qiye.network.http.trans.SendSmsCodeTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.login.R
import toast.ToastUtils

class EcpCodeActivity : TActionBarActivity() {

    /**
     * Filled from the "tel" extra in init, which must run before startCountDown because the tips
     * text shows this value masked.
     */
    private var phone = ""
    private var countDownTimer: CountDownTimer? = null

    override fun onBackPressed() {
        // The button's enabled state doubles as "countdown finished": only then does back leave
        // directly; otherwise the dialog's "否" button finishes the activity and "是" keeps waiting.
        if (findViewById<TextView>(R.id.get_code).isEnabled) {
            super.onBackPressed()
        } else {
            DialogHelper.createDialog(this, "提示", "短信验证码可能略有延迟，是否再等一会？", "是", "否", false, object : DialogHelper.DialogCallback {
                override fun doOkAction() {}

                override fun doCancelAction() {
                    finish()
                }
            }).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code)
        init()
        startCountDown()
    }

    private fun init() {
        phone = intent.getStringExtra("tel") ?: ""
        findViewById<TextView>(R.id.get_code).setOnClickListener {
            // This loading dialog is dismissed in onReceiveRemote on any reply.
            DialogManager.showLoading(this)
            LoginHttpClient.sendSmsCode(intent.getStringExtra("account"), "", phone, "86", 0, 1)
        }
        findViewById<MaterialEditText>(R.id.code).addTextChangeListener(object : MaterialEditText.MaterialEditTextListener {
            override fun onClearText(editText: EditText) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Verification fires automatically as soon as exactly six characters are present,
                // with no submit button; every later edit that brings the length back to six sends
                // another check.
                if (s != null && s.length == 6) {
                    LoginHttpClient.checkSmsCode("", phone, "86", s.toString(), 1)
                }
            }

        })
    }

    private fun startCountDown() {
        setGetCodeEnabled(false)
        findViewById<TextView>(R.id.tips).text = getString(R.string.send_code_tips_long, EcpLoginActivity.maskPhone(phone))
        // Runs for 60000 ms with 1000 ms ticks; for example, with 42500 ms left, integer division
        // makes the label show 42.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.get_code).text = getString(R.string.get_code_tips)
                setGetCodeEnabled(true)
            }

            @SuppressLint("StringFormatMatches")
            override fun onTick(millisUntilFinished: Long) {
                val time = (millisUntilFinished / 1000).toInt()
                findViewById<TextView>(R.id.get_code).text = getString(R.string.get_code_tips_long, time.toString())
            }
        }
        countDownTimer!!.start()
    }

    private fun setGetCodeEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.get_code).isEnabled = enabled
        findViewById<TextView>(R.id.get_code).setTextColor(if (enabled) resources.getColor(im.yixin.qiye.R.color.text_link) else resources.getColor(im.yixin.qiye.R.color.desc))
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun onReceiveRemote(remote: Remote?) {
        DialogManager.dismissDialog()
        var trans: FNHttpsTrans? = null
        // A null remote matches no branch, so trans stays null and no hint is shown.
        when (remote?.action) {
            // SMS code sent
            2070 -> {
                trans = remote.body as SendSmsCodeTrans
                if (trans.isSuccess) {
                    startCountDown()
                }
            }
            // SMS code checked
            2123 -> {
                trans = remote.body as CheckSmsCodeTrans
                // The input is cleared on both success and failure so a new code can be typed;
                // clearing leaves a length of 0, which does not trigger a check.
                findViewById<MaterialEditText>(R.id.code).setText("")
                if (trans.isSuccess) {
                    ToastUtils.showToast("验证成功")
                    val i = Intent()
                    i.putExtra("account", intent.getStringExtra("account"))
                    EcpPasswordActivity.launch(this, i)
                }
            }
        }
        // Failure hints are shared by both actions; any other action leaves trans null and only
        // dismisses the loading dialog.
        if (trans != null && !trans.isSuccess) {
            HttpResHintUtils.showHint(this, trans)
        }
    }

    companion object {
        fun launch(context: Context, intent: Intent?) {
            // A supplied intent is reused with its extras and only gets this activity as its
            // component when it has none; otherwise a fresh explicit intent is built.
            val i = if (intent != null) intent else Intent(context, EcpCodeActivity::class.java)
            if (intent != null && intent.component == null) {
                intent.component = ComponentName(context, EcpCodeActivity::class.java)
            }
            context.startActivity(i)
        }
    }
}
