/*
 * Runs a login screen with two modes, password and SMS code, which the switch_login link toggles.
 * Every network step is sent through addHttpTag under the tag "EcpLoginActivity", and its result
 * comes back through onReceiveRemote, which branches on remote.action and often sends the next
 * request from there. In password mode a boolean result leads to either a captcha dialog or a
 * direct netLogin. The code and forgot-password paths run netValidUser, then findPhone, then a
 * bottom-sheet chooser that sends sendSmsCode. The instance fields pendingValidate and phone, plus
 * the companion's protectMode, telDialog, phoneOptions and loginResInfo, decide where each later
 * result goes.
 */
package im.yixin.b.qiye.module.login.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.event.TraceHelper

import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.service.PluginCenter
import com.netease.service.main.MainPluginHelper
import com.netease.service.webview.WebViewPluginHelper

import ui.toast.UnderlessClickableSpan

import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.LoginButton
import im.yixin.b.qiye.common.ui.views.widget.PasswordEditText
import im.yixin.b.qiye.common.ui.views.widget.materialedittext.MaterialEditText
import im.yixin.qiye.common.util.StringValidator
import im.yixin.qiye.common.util.UserCollectUtils
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.model.dao.preferences.FNPreferences
import im.yixin.b.qiye.module.upgrade.UpgradeManager
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.LoginHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy
import im.yixin.b.qiye.network.http.res.FindPhoneResInfo
import im.yixin.b.qiye.network.http.res.LoginResInfo
import im.yixin.b.qiye.network.http.res.ValidUserResInfo
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.R as AppR
import im.yixin.qiye.login.R
import im.yixin.qiye.skinres.R as SkinR

import login.LogoutDialogHelper

import app.dialog.DialogHelper
import app.dialog.DialogManager
import app.dialog.CommonDialog

import im.yixin.b.qiye.common.ui.views.MyDividerDecoration

import toast.ToastUtils

import app.preferences.AppPreferences
import app.log.LogHelper
import app.login.LoginHelper
import app.login.LoginManager
import app.login.LoginSession
import app.ui.toast.ToastUtil

class EcpLoginActivity : TActionBarActivity() {
    /**
     * Maps view ids to views that findCachedView has already looked up. Only non-null results are
     * stored, so an id that is missing from the layout is looked up again on each call.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * True in SMS-code mode. It decides which field updateButtonStates checks and which request
     * submit sends.
     */
    private var codeLogin: Boolean = false
    /**
     * Set when a code has been sent outside the validate and protect routes, and cleared by the
     * countdown's onFinish. While it is true the get_code button stays disabled.
     */
    private var codeSent: Boolean = false
    /**
     * Created in initViews and cancelled in onDestroy. It stays null if onCreate redirects before
     * initViews runs.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True when the forget-password click started netValidUser and false when get_code did. The
     * 2070 branch checks it first, so a true value opens EcpCodeActivity instead of starting the
     * countdown.
     */
    private var pendingValidate: Boolean = false
    /**
     * The full number picked in the phone chooser, which is the part after "-" in a phoneOptions
     * entry. It stays empty until a number is picked, and is sent with smsCodeLogin and passed as
     * the "tel" extra.
     */
    private var phone: String = ""
    /**
     * Kept so that onReceiveRemote can tell whether a captcha dialog is showing. If one is, a new
     * captcha image replaces the old one in that dialog instead of opening a second dialog.
     */
    private var captchaDialog: CommonDialog? = null

    /**
     * Must run after setContentView, because findCachedView looks views up in the content view and
     * caches the first result for each id.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // One listener is shared by the account, password and code fields, so any text change
        // recomputes the button states.
        val materialEditTextListener = object : MaterialEditText.MaterialEditTextListener {
            override fun afterTextChanged(s: Editable) {
                updateButtonStates()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun onClearText(editText: EditText) {
                editText.setText("")
            }
        }

        findCachedView<MaterialEditText>(R.id.login_account).apply {
            addEditTextListener(materialEditTextListener)
            // Prefills only when a saved account exists. The cursor goes to the end so that typing
            // appends to the saved text.
            if (!AppPreferences.getAppAccount().isNullOrEmpty()) {
                setText(AppPreferences.getAppAccount())
                setSelection(length())
            }
        }

        findCachedView<PasswordEditText>(R.id.login_password).apply {
            addEditTextListener(materialEditTextListener)
        }

        findCachedView<MaterialEditText>(R.id.login_code).apply {
            addEditTextListener(materialEditTextListener)
        }

        findCachedView<TextView>(R.id.policy_text).apply {
            // Without LinkMovementMethod, the clickable spans in the policy text would not react
            // to taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = policySpannableString
        }

        findCachedView<TextView>(R.id.forget_password).setOnClickListener {
            // Needs a non-empty account. Setting pendingValidate routes the later code-send result
            // to EcpCodeActivity.
            if (findCachedView<MaterialEditText>(R.id.login_account).text?.length!! > 0) {
                trackEvent(TraceHelper.TraceEvents.forgetPasswordEvent(), null)
                pendingValidate = true
                addHttpTag(
                    LoginHttpClient.netValidUser(accountText),
                    "EcpLoginActivity"
                )
            } else {
                ToastUtils.show("请输入账号")
            }
        }

        // Swaps the password field for the code row. forget_password copies the password field's
        // visibility, so it shows only in password mode. The label names the mode a tap would
        // switch to.
        findCachedView<TextView>(R.id.switch_login).setOnClickListener {
            codeLogin = !codeLogin

            findCachedView<PasswordEditText>(R.id.login_password).visibility =
                if (codeLogin) View.GONE else View.VISIBLE
            findCachedView<LinearLayout>(R.id.ll_code).visibility =
                if (codeLogin) View.VISIBLE else View.GONE
            findCachedView<TextView>(R.id.forget_password).visibility =
                findCachedView<PasswordEditText>(R.id.login_password).visibility
            findCachedView<TextView>(R.id.switch_login).text =
                getString(if (codeLogin) R.string.login_by_password else R.string.login_by_code)

            updateButtonStates()
        }

        findCachedView<LoginButton>(R.id.login).setOnClickListener {
            submit()
        }

        // A 60-second countdown that ticks once a second. With 45300 ms left, sec is 45 and the
        // label reads 45s followed by the resend string.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            // Restores the label and clears codeSent, then lets updateButtonStates enable get_code
            // again if the account field is non-empty.
            override fun onFinish() {
                findCachedView<TextView>(R.id.get_code).text = getString(AppR.string.get_code)
                codeSent = false
                updateButtonStates()
            }

            override fun onTick(millisUntilFinished: Long) {
                val sec = (millisUntilFinished / 1000).toInt()
                findCachedView<TextView>(R.id.get_code).text =
                    String.format(sec.toString() + "s后" + getString(AppR.string.resend))
            }
        }

        findCachedView<TextView>(R.id.get_code).apply {
            // Policy agreement is required first. The dialog's OK checks the box and then runs the
            // same request. jump clears pendingValidate so the later send result starts the
            // countdown.
            setOnClickListener { v ->
                val jump = {
                    pendingValidate = false
                    addHttpTag(
                        LoginHttpClient.netValidUser(accountText),
                        "EcpLoginActivity"
                    )
                }
                if (findCachedView<CheckBox>(R.id.agree_policy).isChecked) {
                    jump()
                } else {
                    DialogHelper.showConfirmDialog(
                        this@EcpLoginActivity,
                        "提示",
                        longPolicySpannableString,
                        "同意",
                        "取消",
                        false,
                        object : DialogHelper.DialogCallback {
                            override fun doOkAction() {
                                findCachedView<CheckBox>(R.id.agree_policy).isChecked = true
                                jump()
                            }

                            override fun doCancelAction() {
                            }
                        }).show()
                }
            }
        }

        FNHttpsPolicy.setKey2("")
    }

    /**
     * Read fresh on each access, so every request uses the account text at the moment it is sent.
     */
    private val accountText: String
        get() = findCachedView<MaterialEditText>(R.id.login_account).getText().toString()

    /**
     * Enables login only when the account is non-empty and the active mode's second field is
     * non-empty. For example, with account "a", code mode on and an empty code, login is disabled
     * but get_code stays enabled unless codeSent is true.
     */
    private fun updateButtonStates() {
        findCachedView<LoginButton>(R.id.login).isEnabled =
            if (findCachedView<MaterialEditText>(R.id.login_account).text?.length!! > 0) {
                if (codeLogin) findCachedView<MaterialEditText>(R.id.login_code).text?.length!! > 0
                else findCachedView<PasswordEditText>(R.id.login_password).text?.length!! > 0
            } else {
                false
            }
        findCachedView<TextView>(R.id.get_code)
            .apply {
                isEnabled =
                    if (findCachedView<MaterialEditText>(R.id.login_account).text?.length!! > 0) {
                        // Evaluates to !codeSent, so get_code stays off while a countdown is
                        // running.
                        if (codeSent) false else true
                    } else {
                        false
                    }
                // The text colour follows the enabled state just set: text_link when enabled, desc
                // when disabled.
                setTextColor(
                    if (isEnabled) {
                        resources.getColor(AppR.color.text_link)
                    } else {
                        resources.getColor(AppR.color.desc)
                    }
                )
            }
    }

    /**
     * Builds a new SpannableString on each access. The offsets 2–12 and 13–19 are character
     * positions in R.string.policy; each range becomes a link that shows a toast and opens a web
     * page, coloured text_link. These offsets must move if the string's text changes.
     */
    private val policySpannableString: SpannableString
        get() {
            return SpannableString(getString(R.string.policy)).also {
                it.setSpan(object : UnderlessClickableSpan() {
                    override fun onClick(widget: View) {
                        ToastUtils.show("云帆服务协议")
                        WebViewPluginHelper.startForServerProtocol(context)
                    }
                }, 2, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                it.setSpan(object : UnderlessClickableSpan() {
                    override fun onClick(widget: View) {
                        ToastUtils.show("隐私政策")
                        WebViewPluginHelper.startForPrivatePolicy(context)
                    }
                }, 13, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                val color = resources.getColor(AppR.color.text_link)
                it.setSpan(
                    ForegroundColorSpan(color),
                    2,
                    12,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                it.setSpan(
                    ForegroundColorSpan(color),
                    13,
                    19,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }

    /**
     * Follows the same pattern over R.string.policy_long, with offsets 21–31 and 32–38. It is used
     * as the message of the agreement dialogs in get_code and submit.
     */
    private val longPolicySpannableString: SpannableString
        get() {
            return SpannableString(getString(R.string.policy_long)).also {
                it.setSpan(object : UnderlessClickableSpan() {
                    override fun onClick(widget: View) {
                        ToastUtils.show("云帆服务协议")
                        WebViewPluginHelper.startForServerProtocol(context)
                    }
                }, 21, 31, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                it.setSpan(object : UnderlessClickableSpan() {
                    override fun onClick(widget: View) {
                        ToastUtils.show("隐私政策")
                        WebViewPluginHelper.startForPrivatePolicy(context)
                    }
                }, 32, 38, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                val color = resources.getColor(AppR.color.text_link)
                it.setSpan(
                    ForegroundColorSpan(color),
                    21,
                    31,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                it.setSpan(
                    ForegroundColorSpan(color),
                    32,
                    38,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }

    /**
     * With the box unchecked, the dialog's OK checks it and calls submit again, and the second
     * call then passes the guard. The loading dialog shown here is dismissed by onReceiveRemote
     * for any tagged response.
     */
    private fun submit() {
        if (findCachedView<CheckBox>(R.id.agree_policy).isChecked) {
            DialogManager.showLoading(this@EcpLoginActivity)
            // Code mode sends the phone chosen earlier in the chooser, or an empty string if none
            // was chosen. Password mode sends only needCaptcha at this point; the password goes
            // out later, with netLogin.
            if (codeLogin) {
                trackEvent(TraceHelper.TraceEvents.loginEvent(), mapOf("LoginMethod" to "VerCodeLogin"))
                addHttpTag(
                    LoginHttpClient.smsCodeLogin(
                        accountText, phone,
                        findCachedView<MaterialEditText>(R.id.login_code).getText().toString()
                    ),
                    "EcpLoginActivity"
                )
            } else {
                addHttpTag(
                    LoginHttpClient.needCaptcha(accountText),
                    "EcpLoginActivity"
                )
            }
        } else {
            DialogHelper.showConfirmDialog(
                this@EcpLoginActivity,
                "提示",
                longPolicySpannableString,
                "同意",
                "取消",
                false,
                object : DialogHelper.DialogCallback {
                    override fun doOkAction() {
                        findCachedView<CheckBox>(R.id.agree_policy).isChecked = true
                        submit()
                    }

                    override fun doCancelAction() {
                    }
                }).show()
        }
    }

    /**
     * Acts only on remotes whose what is 2000 and whose trans carries this screen's tag. It
     * dismisses the loading dialog once per response; any branch that sends a further request
     * shows a new one.
     */
    override fun onReceiveRemote(remote: Remote?) {
        if (remote != null && (remote.what == 2000)) {
            // The cast assumes that every remote with what 2000 carries an FNHttpsTrans body.
            val trans = remote.body as FNHttpsTrans
            if (trans.tag != "EcpLoginActivity") {
                return
            }
            DialogManager.dismissDialog()
            var hintTitle = "提示"
            // hintTitle is used only by the failure hint at the end of this method.
            when (remote.action) {
                2004, 2180 -> hintTitle = "异常提示"
                else -> {}
            }
            if (trans.isSuccess()) {
                when (remote.action) {
                    // Both 2004 and 2180 hand a LoginResInfo to handleLoginResult. 2180 passes
                    // isOldFlow true, which skips the account-protect code step.
                    2004 -> {
                        val info = trans.getResData() as LoginResInfo
                        handleLoginResult(this@EcpLoginActivity, info)
                    }

                    // Unless the early return below is taken, this looks up the account's phone
                    // numbers, with loading shown.
                    2002 -> {
                        val user = trans.getResData() as ValidUserResInfo
                        // An account not yet active is activated with a code first, on the pages
                        // that the account page leads it to.
                        if (user.state == 0 && user.thirdParty == 1) {
                            pendingValidate = false
                            LoginSession.getInstance().updateFromResponse(user)
                            // The page depends on accountType: 1 goes to
                            // LoginActivity.startValidCode, and any other value goes to
                            // GetSmsAuthCodeActivity with the account and 0.
                            if (user.accountType == 1) LoginActivity.startValidCode(this, null)
                            else GetSmsAuthCodeActivity.start(this, GetSmsAuthCodeActivity.SmsAuthParams(user.account, 0))
                            return
                        }
                        DialogManager.showLoading(this@EcpLoginActivity)
                        addHttpTag(
                            FNHttpClient.findPhone(accountText),
                            "EcpLoginActivity"
                        )
                    }

                    2337 -> {
                        // The result is compared with true, so a null or false result falls
                        // through to a direct password login.
                        if (trans.resData == true) {// 需要验证码
                            DialogManager.showLoading(context);
                            addHttpTag(
                                LoginHttpClient.getCaptcha(accountText),
                                "EcpLoginActivity"
                            )
                        } else {
                            trackEvent(TraceHelper.TraceEvents.loginEvent(), mapOf("LoginMethod" to "PwdLogin"))
                            addHttpTag(
                                LoginHttpClient.netLogin(
                                    accountText,
                                    findCachedView<PasswordEditText>(R.id.login_password).text.toString()
                                ),
                                "EcpLoginActivity"
                            )
                        }
                    }

                    2180 -> {
                        val info = trans.getResData() as LoginResInfo
                        handleLoginResult(this@EcpLoginActivity, info, true)
                    }

                    // resData is treated as a base64 image. If the dialog is open, the typed code
                    // is cleared and the image replaced in place; if decoding fails, the old image
                    // stays.
                    2336 -> {
                        if (captchaDialog?.isShowing == true) {
                            // 重置验证码
                            val code: ImageView? = captchaDialog!!.findViewById(R.id.imageview)
                            captchaDialog!!.findViewById<MaterialEditText>(R.id.editTextVerificationCode).setText("")
                            if (code != null) {
                                val bitmap = decodeBitmap(trans.resData.toString())
                                if (bitmap != null) {
                                    code.setImageBitmap(bitmap)
                                }
                            }
                        } else {
                            // Opens a new dialog with the password text as it is now. That text is
                            // captured for the dialog's later netLogin.
                            showCaptchaDialog(
                                findCachedView<PasswordEditText>(R.id.login_password).text?.toString(),
                                trans.resData.toString()
                            )
                        }
                    }

                    // With numbers available, the options are rebuilt and the chooser opens;
                    // protectMode changes the chooser's title. handleLoginResult sets loginResInfo
                    // before it sets protectMode, so the !! below holds.
                    91005 -> {
                        val info = trans.getResData() as FindPhoneResInfo
                        if (info.hasMobile()) {
                            findPhoneResInfo = info
                            buildPhoneOptions(info)
                            showPhoneChooser(protectMode)
                        } else {
                            if (protectMode) {
                                protectMode = false
                                // isOldFlow true keeps this call from entering the code step
                                // again, so the login completes.
                                handleLoginResult(this, loginResInfo!!, true);
                            } else {
                                DialogHelper.showMessage(
                                    this@EcpLoginActivity,
                                    "提示",
                                    "该账号未绑定手机号码，无法获取验证码，请拨打云帆客服热线4000000000",
                                    "知道了",
                                    false,
                                    null
                                )
                            }
                        }
                    }

                    // The order matters: pendingValidate wins over protectMode, and only when both
                    // are false does the toast and countdown path run.
                    2070 -> {
                        if (pendingValidate) {
                            pendingValidate = false
                            val intent = Intent().also {
                                it.putExtra("tel", phone)
                                it.putExtra("account", accountText)
                            }
                            EcpCodeActivity.launch(this@EcpLoginActivity, intent)
                        } else if (protectMode) {
                            protectMode = false
                            val intent = Intent().also {
                                it.putExtra("tel", phone)
                                it.putExtra("account", accountText)
                            }
                            LoginProtectActivity.start(this@EcpLoginActivity, intent)
                        } else {
                            ToastUtils.show(
                                getString(
                                    R.string.send_code_tips,
                                    ellipsizeTel(phone)
                                )
                            )
                            codeSent = true
                            updateButtonStates()
                            countDownTimer?.start()
                        }
                    }
                }

            } else {
                // For a failed 2004 while the captcha dialog is open, resCode 465 fetches a fresh
                // captcha and any other code closes the dialog. The hint below is shown in every
                // failure case.
                if (remote.action == 2004) {
                    if (captchaDialog?.isShowing == true) {
                        val _trans = remote.body as FNHttpsTrans
                        if (_trans.resCode == 465) {// 需要验证码
                            DialogManager.showLoading(context);
                            addHttpTag(
                                LoginHttpClient.getCaptcha(accountText),
                                "EcpLoginActivity"
                            )
                        } else {
                            captchaDialog?.dismiss()
                        }
                    }
                }

                HttpResHintUtils.showHint(this@EcpLoginActivity, trans, hintTitle)
            }
        }
    }

    /**
     * The image tap requests a new captcha, and the 2336 branch then refreshes this dialog in
     * place. The confirm click sends netLogin but does not dismiss the dialog itself.
     */
    private fun showCaptchaDialog(password: String?, code: String) {
        captchaDialog = object :
            CommonDialog(context, R.layout.login_captcha_layout, SkinR.style.dialog_default_style) {
            private var codeInput: MaterialEditText? = null
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                val codeView = findViewById<View>(R.id.imageview) as ImageView
                codeInput = findViewById<View>(R.id.editTextVerificationCode) as MaterialEditText
                val bitMap = decodeBitmap(code)
                codeView.setOnClickListener {
                    DialogManager.showLoading(context);
                    addHttpTag(
                        LoginHttpClient.getCaptcha(accountText),
                        "EcpLoginActivity"
                    )
                }

                if (bitMap != null) {
                    // Posted to the view's message queue, so the image is set after onCreate
                    // returns.
                    codeView.post {
                        codeView.setImageBitmap(bitMap)
                    }
                }

                codeInput?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        findViewById<TextView>(R.id.easy_dialog_positive_btn).isEnabled =
                            (s?.length ?: 0) > 0
                    }

                })

                // The button starts disabled; the watcher above enables it once the code field has
                // any text.
                findViewById<TextView>(R.id.easy_dialog_positive_btn).isEnabled = false
                findViewById<TextView>(R.id.easy_dialog_positive_btn).text = "确定"

                findViewById<TextView>(R.id.easy_dialog_positive_btn).setOnClickListener {
                    trackEvent(TraceHelper.TraceEvents.loginEvent(), mapOf("LoginMethod" to "PwdLogin"))
                    addHttpTag(
                        LoginHttpClient.netLogin(
                            accountText,
                            password, codeInput?.getText().toString()
                        ),
                        "EcpLoginActivity"
                    )
                }
            }
        }
        captchaDialog?.setTitle("请输入验证码继续登录")
        captchaDialog?.show()
    }

    /**
     * Decodes with Base64.DEFAULT. Malformed base64 throws, which is caught and gives null, and
     * image bytes that cannot be decoded also give null. Every caller skips setImageBitmap on
     * null.
     */
    fun decodeBitmap(base64String: String): Bitmap? {
        return try {
            // 将 base64 字符串解码为字节数组
            val imageBytes = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT)
            // 将字节数组转换为 Bitmap
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Without a stored agreement, this redirects to the welcome intent and finishes without
     * inflating the layout. In that case initViews never runs and countDownTimer stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (FNPreferences.AGREE_POLICY.getBoolean(false) == false) {
            val intent = MainPluginHelper.makeWelcomeIntent(this)
            intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        } else {
            setContentView(R.layout.activity_login)
            initViews()
            updateButtonStates()
            LogoutDialogHelper.getInstance().handleLogoutType(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs the upgrade check each time the screen returns to the foreground.
        UpgradeManager.getInstance().checkUpgradInLogin()
    }

    override fun onDestroy() {
        // Cancelling the timer stops ticks from touching views after destroy. telDialog lives in
        // the companion, so it is closed only when this instance owns it, which leaves another
        // instance's dialog open.
        countDownTimer?.cancel()
        if (telDialog?.ownerActivity === this) {
            telDialog?.dismiss()
            telDialog = null
        }
        super.onDestroy()
    }

    /**
     * The cast is unchecked. An id that is not in the layout yields null and is not cached.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * protectMode is cleared at once, and the row click sets it back to isProtect just before
     * sendSmsCode. This way only a number chosen in protect mode makes the 2070 branch open
     * LoginProtectActivity.
     */
    private fun showPhoneChooser(isProtect: Boolean) {
        protectMode = false
        telDialog = BottomSheetDialog(this)
        telDialog?.setOwnerActivity(this)
        telDialog?.setContentView(AppR.layout.tel_dialog)
        if (isProtect) {
            telDialog?.findViewById<TextView?>(AppR.id.tv_title)?.text = "账号保护中，请选择用于身份验证的手机号"
        }
        val rvTel = telDialog?.findViewById<RecyclerView?>(AppR.id.rv_tel)
        rvTel?.let {
            rvTel.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            rvTel.addItemDecoration(MyDividerDecoration(this, LinearLayoutManager.VERTICAL, false))
            rvTel.adapter = ChooseTelAdapter(this) { dialog, which ->
                protectMode = isProtect
                // 3 is sent in protect mode and 4 otherwise.
                val loginPurpose = if (isProtect) 3 else 4
                DialogManager.showLoading(this)
                // Entries have the form label：masked-full. For example, split("-")[1] of
                // "…：138****1111-13800001111" gives "13800001111".
                phone = phoneOptions[which].split("-")[1]
                addHttpTag(
                    LoginHttpClient.sendSmsCode(accountText, "", phone, "86", 0, loginPurpose),
                    "EcpLoginActivity"
                )
            }
        }

        telDialog?.findViewById<ImageView?>(AppR.id.iv_close)?.let {
            it.setOnClickListener {
                telDialog?.dismiss()
            }
        }

        (telDialog?.findViewById<FrameLayout?>(MaterialR.id.design_bottom_sheet))?.apply {
            setBackgroundResource(android.R.color.transparent)
        }
        telDialog?.show()
    }

    /**
     * Reads the companion's phoneOptions directly, so buildPhoneOptions must run before the
     * adapter is shown.
     */
    class ChooseTelAdapter(
        private val context: Context,
        private val listener: DialogInterface.OnClickListener
    ) :
        RecyclerView.Adapter<ChooseTelAdapter.ChooseTelVH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseTelVH {
            return ChooseTelVH(
                LayoutInflater.from(context).inflate(AppR.layout.choose_tel_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return phoneOptions.size
        }

        override fun onBindViewHolder(holder: ChooseTelVH, position: Int) {
            // Shows the part before "-", which is the label and the masked number.
            holder.telView.text = phoneOptions[position].split("-")[0]
            // A row click dismisses the shared telDialog, then calls the listener with a null
            // dialog and the row position.
            holder.itemView.setOnClickListener {
                telDialog?.dismiss()
                listener.onClick(null, position)
            }
        }

        class ChooseTelVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val telView: TextView = itemView.findViewById(AppR.id.tv_tel)
        }
    }

    /**
     * The companion's state outlives any one instance and is shared with handleLoginResult, which
     * other activities can call.
     */
    companion object LoginLauncher {
        /**
         * The companion under the name that Java and the login plumbing use.
         */
        @JvmField
        val helper: LoginLauncher = this

        /**
         * Saved when the account-protect step starts, and read back by the 91005 branch when no
         * phone is found.
         */
        private var loginResInfo: LoginResInfo? = null
        private var findPhoneResInfo: FindPhoneResInfo? = null
        private var firstLogin: Boolean = false
        /**
         * Held in the companion, which is why onDestroy checks ownerActivity before dismissing it.
         */
        private var telDialog: BottomSheetDialog? = null
        /**
         * Set by handleLoginResult when a code step is needed. The 91005 and 2070 branches use it
         * and then reset it.
         */
        private var protectMode: Boolean = false
        /**
         * Entries have the form label：masked-full. buildPhoneOptions clears and refills the list.
         */
        private val phoneOptions = mutableListOf<String>()

        fun getLoginResInfo() = loginResInfo
        fun getFindPhoneResInfo() = findPhoneResInfo
        fun isFirstLogin() = firstLogin

        /**
         * Replaces indices 3 to 6 with four stars only when StringValidator accepts s as a mobile
         * number; any other string is returned unchanged.
         */
        fun ellipsizeTel(s: String): String = if (!StringValidator.isMobilePhone(s)) {
            s
        } else {
            s.replaceRange(3, 7, "****")
        }

        /**
         * Logs into the NIM SDK with the cached account and token, and on success enters the main
         * screen. On failure it logs the code, notifies LoginManager and shows one toast string
         * per known code, or a generic one. An exception only notifies LoginManager.
         */
        fun loginNim(context: Context) {
            val account = AppCache.getAccount()
            val token = AppCache.getNimToken()
            val loginInfo = LoginInfo(account, token)
            val request =
                NIMClient.getService<AuthService>(AuthService::class.java).login(loginInfo)
            request.setCallback(object : RequestCallback<LoginInfo> {
                override fun onSuccess(param: LoginInfo?) {
                    LoginHelper.enterMainAfterLogin(context)
                }

                override fun onFailed(errCode: Int) {
                    LogHelper.logBaseInfo("nim login failed code ==$errCode")
                    LoginManager.getInstance().onNimLoginFailed()
                    if (errCode == 302 || errCode == 404) {
                        ToastUtil.showToast(
                            context,
                            context.getString(AppR.string.login_failed)
                        )
                    } else if (errCode == 408) {
                        ToastUtil.showToast(
                            context,
                            context.getString(AppR.string.login_failed_408)
                        )
                    } else if (errCode == 415) {
                        ToastUtil.showToast(
                            context,
                            context.getString(AppR.string.login_failed_415)
                        )
                    } else {
                        ToastUtil.showToast(context, context.getString(AppR.string.login_failed_nim))
                    }
                }

                override fun onException(exception: Throwable) {
                    LoginManager.getInstance().onNimLoginFailed()
                }
            })
        }

        /**
         * A new-flow login of a protected account without the send-code flag is forced into the
         * code step once ACTIVE_ACCOUNT_PROTECT is already true. For example, with isOldFlow
         * false, isAccountProtect true, isSendCodeFlag false and ACTIVE true, the method takes the
         * early return.
         */
        fun handleLoginResult(activity: Activity, loginResInfo: LoginResInfo, isOldFlow: Boolean = false) {
            setFirstLogin(false)
            AppPreferences.setAccount(loginResInfo.uid)
            if (!isOldFlow && loginResInfo.isAccountProtect && !loginResInfo.isSendCodeFlag &&
                FNPreferences.ACTIVE_ACCOUNT_PROTECT.getBoolean(false)
            ) {
                loginResInfo.isSendCodeFlag = true
            }
            // The code step saves the info, sets protectMode and asks for the phone numbers, then
            // returns without completing the login. Completion comes later, through the 91005
            // branch or the protect page.
            if (loginResInfo.isSendCodeFlag && !isOldFlow) {// 验证码
                FNPreferences.ACTIVE_ACCOUNT_PROTECT.put(true)
                saveLoginInfo(loginResInfo)
                protectMode = true
                DialogManager.showLoading(activity)
                // The tag matches the one that onReceiveRemote filters on.
                FNHttpClient.findPhone(loginResInfo.account).tag = "EcpLoginActivity"
                return
            }
            FNPreferences.ACTIVE_ACCOUNT_PROTECT.put(false)
            FNPreferences.CRM_USER_SET_PW.put(false)
            FNPreferences.OLD_USER.put(loginResInfo.isFirstLogin())
            FNPreferences.HAS_LOGOUT.put(false)
            FNPreferences.ACCOUNT_PROTECT.put(loginResInfo.isAccountProtect())
            setFirstLogin(loginResInfo.isFirstLogin())
            LoginManager.getInstance().onLoginSucceeded(loginResInfo)
            // The completed login goes to one of three places: first login hands off to the login
            // plugin with the info saved, CRM first login opens the password page, and anything
            // else logs into NIM.
            if (loginResInfo.isFirstLogin()) {
                saveLoginInfo(loginResInfo)
                PluginCenter.getLoginPlugin()?.oldUserLogin(activity, false)
            } else if (loginResInfo.isCrmIsFirstLogin()) {
                FNPreferences.CRM_USER_SET_PW.put(true)
                EcpPasswordActivity.launch(
                    activity,
                    Intent().also {
                        it.putExtra("from_code", false)
                        it.putExtra("is_crm_user", true)
                    }
                )
            } else {
                loginNim(activity)
            }
            // 上报活跃数据
            FNHttpClient.userCollect(UserCollectUtils.TYPE_12)
        }

        fun saveLoginInfo(info: LoginResInfo) {
            EcpLoginActivity.loginResInfo = info
        }

        fun setFirstLogin(bool: Boolean) {
            EcpLoginActivity.firstLogin = bool
        }

        fun launch(context: Context, login: Intent?) {
            // A null intent falls back to a plain intent for this activity.
            context.startActivity(login ?: Intent(context, EcpLoginActivity::class.java))
        }

        fun start(context: Context, login: Intent) {
            // Starts the given intent as it is.
            context.startActivity(login)
        }

        /**
         * True while a first login is in its set-up steps: the account is set up once they end
         * (loginWithInfoAndNim clears the flag before onLoginSucceeded).
         */
        fun isActive(): Boolean = firstLogin

        fun maskPhone(s: String): String = ellipsizeTel(s)
    }

    /**
     * Skips a null or empty phone. A null name is written into the entry as the text "null".
     */
    private fun addPhoneOption(name: String?, phone: String?) {
        if (!phone.isNullOrEmpty()) {
            phoneOptions.add("${name}：${ellipsizeTel(phone)}-${phone}")
        }
    }

    /**
     * Adds up to four entries in a fixed order. The account and business number are added only in
     * mobile format, the first mobile if it is non-empty, and the second mobile only when
     * mobile2Type is 1. Duplicates are kept, so the same number in account and ecpMobile1 gives
     * two rows.
     */
    private fun buildPhoneOptions(info: FindPhoneResInfo) {
        phoneOptions.clear()
        if (StringValidator.isMobilePhone(info.account)) {
            addPhoneOption("用户账号", info.account)
        }
        if (StringValidator.isMobilePhone(info.ecpPhoneCode)) {
            addPhoneOption("业务号码", info.ecpPhoneCode)
        }
        if (!info.ecpMobile1.isNullOrEmpty()) {
            addPhoneOption("常用手机", info.ecpMobile1)
        }
        if (info.mobile2Type == 1) {
            if (!info.ecpMobile2.isNullOrEmpty()) {
                addPhoneOption("备用电话", info.ecpMobile2)
            }
        }
    }
}
