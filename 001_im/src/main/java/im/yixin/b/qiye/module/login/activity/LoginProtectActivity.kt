/*
 * Asks the user to confirm a login with a six-digit SMS code for the number passed in the "tel"
 * extra. On creation it reads the extras, wires the resend button and the code field, and starts a
 * 60-second countdown that keeps the resend button disabled. Typing the sixth digit sends the code
 * for checking. Both the resend and the check answer asynchronously through onReceiveRemote, which
 * restarts the countdown after a successful resend, or passes the helper's stored login result on
 * after a successful check. A failed request of either kind shows a hint.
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
import app.dialog.DialogManager
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.widget.materialedittext.MaterialEditText
import im.yixin.b.qiye.network.http.LoginHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.trans.CheckSmsCodeTrans
import im.yixin.b.qiye.network.http.trans.SendSmsCodeTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.R as AppR
import im.yixin.qiye.login.R
import toast.ToastUtils

class LoginProtectActivity:TActionBarActivity() {
    /**
     * Filled from the "tel" extra in init, falling back to empty. It is used for the masked tip
     * and as the number for both sending and checking codes.
     */
    private var phone = ""
    /**
     * Holds the latest countdown; startCountDown assigns a new one each time it runs.
     */
    private var timer:CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_protect)
        // init must run before startCountDown, because the tip text masks phone, which init sets.
        init()
        startCountDown()
    }

    private fun init() {
        phone = intent.getStringExtra("tel")?:""
        findViewById<TextView>(R.id.get_code).setOnClickListener {
            // The loading dialog stays open until onReceiveRemote dismisses it on the next remote,
            // whatever its action.
            DialogManager.showLoading(this)
            LoginHttpClient.sendSmsCode(intent.getStringExtra("account"),"",phone,"86",0,3)
        }
        findViewById<MaterialEditText>(R.id.code).addTextListener(object : MaterialEditText.MaterialEditTextListener {
            override fun onClearText(editText: EditText?) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only an exact length of 6 triggers a check. Deleting and retyping the last digit
                // sends another check, and the field is cleared when a check answers.
                if (s?.length==6) {
                    LoginHttpClient.checkSmsCode(intent.getStringExtra("account"),phone,"86",s.toString(),3)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun startCountDown() {
        // Disables the resend button before the timer starts, so it cannot be tapped during the 60
        // seconds.
        updateGetCodeState(false)
        findViewById<TextView>(R.id.tips).text = getString(R.string.send_code_for_protect,EcpLoginActivity.helper.maskPhone(phone))
        // Counts 60000 ms down in 1000 ms ticks. onTick rewrites the button label with the whole
        // seconds left, and onFinish restores the plain label and re-enables the button.
        timer = object:CountDownTimer(60*1000L,1000L) {
            override fun onFinish() {
                findViewById<TextView>(R.id.get_code).text = getString(R.string.get_code_tips)
                updateGetCodeState(true)
            }

            @SuppressLint("StringFormatMatches")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59999 ms left shows as 59.
                val steam =(millisUntilFinished/1000).toInt()
                findViewById<TextView>(R.id.get_code).text = getString(R.string.get_code_tips_long,steam.toString())
            }
        }.apply {
            start()
        }
    }

    private fun updateGetCodeState(enabled: Boolean) {
        findViewById<TextView>(R.id.get_code).isEnabled = enabled
        // The link colour means enabled and the description colour means disabled, so the colour
        // shows whether a resend is possible.
        findViewById<TextView>(R.id.get_code).setTextColor(if (enabled) resources.getColor(AppR.color.text_link) else resources.getColor(AppR.color.desc))
    }



    override fun onReceiveRemote(remote: Remote?) {
        // Runs before the null check, so the loading dialog closes even when remote is null or its
        // action is not handled.
        DialogManager.dismissDialog()
        if (remote == null) return
        // Stays null for unhandled actions, which skips the shared failure hint at the end.
        var trans: FNHttpsTrans? = null
        when (remote.action) {
            // 发送验证码结果
            2070 -> {
                trans = remote.body as SendSmsCodeTrans
                if (trans.isSuccess()) {
                    // A new countdown starts only on success. A failed resend leaves the button
                    // enabled for another try.
                    startCountDown()
                }
            }
            // 校验验证码结果
            2123 -> {
                trans = remote.body as CheckSmsCodeTrans
                // Cleared on every check answer, success or not, so the next attempt starts from
                // an empty field.
                findViewById<MaterialEditText>(R.id.code).setText("")
                if (trans.isSuccess()) {
                    ToastUtils.showToast("验证成功")
                    var info = EcpLoginActivity.helper.getLoginResInfo()
                    // info must be non-null here, or the !! throws. The helper has to hold a login
                    // result before this check answers.
                    EcpLoginActivity.helper.handleLoginResult(this, info!!, true)
                }
            }
        }
        // Shared failure path for both handled actions.
        if (trans != null && !trans.isSuccess()) {
            HttpResHintUtils.showHint(this, trans)
        }
    }

    companion object {
        /**
         * Reuses the caller's intent so its "tel" and "account" extras arrive, filling in the
         * component only when it is missing. With a null intent the screen starts without extras,
         * so phone becomes empty.
         */
        fun start(c: Context, intent: Intent?) {
            var intent = intent
            if (intent == null) {
                intent = Intent(c, LoginProtectActivity::class.java)
            } else if (intent.component == null) {
                intent.component = ComponentName(c, LoginProtectActivity::class.java)
            }
            c.startActivity(intent)
        }
    }
}
