/*
 * Collects a new password, sends it with LoginHttpClient.setPW, then follows one of three paths
 * chosen by intent extras. After SMS verification ("from_code"), it logs in with the new password.
 * For a CRM user, it completes login from the setPW response. Otherwise it records an old-user
 * init step and either finishes login or moves on to phone setting. Replies arrive in
 * onReceiveRemote by action number and chain the next request, so account and password must stay
 * set between submit and the later replies.
 */
package im.yixin.b.qiye.module.login.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.dialog.DialogManager
import com.netease.service.login.LoginPluginHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.EcpPhoneSettingActivity
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.LoginButton
import im.yixin.b.qiye.common.ui.views.widget.PasswordEditText
import im.yixin.b.qiye.common.ui.views.widget.materialedittext.MaterialEditText
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.model.common.OldUserInitSetting
import im.yixin.b.qiye.model.dao.preferences.FNPreferences
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.LoginHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy
import im.yixin.b.qiye.network.http.res.LoginResInfo
import im.yixin.b.qiye.network.http.trans.LoginTrans
import im.yixin.b.qiye.network.http.trans.SetOldUserInitSettingTrans
import im.yixin.b.qiye.network.http.trans.SetPWTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.login.R
import toast.ToastUtils

class EcpPasswordActivity : TActionBarActivity() {
    private var account: String? = null
    /**
     * Kept from submit so the login that follows a successful setPW on the from-code path reuses
     * the same value.
     */
    private var password: String? = null
    private var isCrmUser = false
    private var isLastStep = false
    /**
     * Defaults to true; it also decides whether back press and the action-bar up arrow work, so
     * when false the back button does nothing.
     */
    private var fromCode = true
    override fun onBackPressed() {
        if (fromCode) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_ecp)
        init()
    }

    private fun init() {
        if (EcpLoginActivity.getFindPhoneResInfo()?.isSuperAdmin == true) {
            findViewById<TextView>(R.id.tv_pw_format).text = getString(im.yixin.qiye.R.string.password_super_admin_tips)
        }
        fromCode = intent.getBooleanExtra("from_code", true)
        isCrmUser = intent.getBooleanExtra("is_crm_user", false)
        isLastStep = intent.getBooleanExtra("is_last_step", false)
        supportActionBar?.setDisplayHomeAsUpEnabled(fromCode)
        // The from-code path takes the account from the extra; the other paths use the account
        // already held in AppCache.
        account = if (fromCode) intent.getStringExtra("account") ?: "" else AppCache.getAppAccount()
        val submit = findViewById<LoginButton>(R.id.complete)
        // Only the non-CRM old-user path leads on to another step, so only that path relabels the
        // button to "下一步".
        if (!fromCode && !isCrmUser) {
            submit.text = "下一步"
        }
        submit.setOnClickListener {
            submit()
        }
        findViewById<PasswordEditText>(R.id.login_password).addTextChangeListener(object : MaterialEditText.MaterialEditTextListener {
            override fun onClearText(editText: EditText) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Keeps the submit button enabled only while the password field is non-empty.
                findViewById<LoginButton>(R.id.complete).isEnabled = s?.length!! > 0
            }
        })
    }

    private fun submit() {
        password = findViewById<PasswordEditText>(R.id.login_password).text.toString()
        DialogManager.showLoading(this)
        LoginHttpClient.setPW(account, password)
    }

    private fun openPhoneSetting() {
        EcpPhoneSettingActivity.start(this)
        // Finishing means back from the phone setting screen does not return here.
        finish()
    }

    override fun onReceiveRemote(remote: Remote?) {
        DialogManager.dismissDialog()
        var trans: FNHttpsTrans? = null
        when (remote?.action) {
            // password set
            2227 -> {
                trans = remote.body as SetPWTrans
                if (trans.isSuccess) {
                    ToastUtils.showToast("设置成功")
                    val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(findViewById<PasswordEditText>(R.id.login_password).windowToken, 0)
                    // Branches are tested in this order, so "from_code" wins over the CRM flag,
                    // and isLastStep only matters when both are false.
                    if (fromCode) {
                        DialogManager.showLoading(this)
                        LoginHttpClient.netLogin(account, password)
                    } else if (isCrmUser) {
                        DialogManager.showLoading(this)
                        FNPreferences.CRM_USER_SET_PW.put(false)
                        val info = trans.resData as LoginResInfo
                        // uid is set to the string form of id before the result is handed on; for
                        // example, id 12345 gives uid "12345".
                        info.uid = info.id.toString()
                        EcpLoginActivity.handleLoginResult(this, info)
                    } else {
                        // As the last step, only the password step is recorded; otherwise key2
                        // from this response is stored in FNHttpsPolicy before recording the phone
                        // step.
                        if (isLastStep) {
                            FNHttpClient.setOldUserInitSetting(OldUserInitSetting.password)
                        } else {
                            val info = trans.resData as LoginResInfo
                            FNHttpsPolicy.setKey2(info.key2)
                            FNHttpClient.setOldUserInitSetting(OldUserInitSetting.phone)
                        }
                    }
                }
            }
            // login
            2004 -> {
                trans = remote.body as LoginTrans
                if (trans.isSuccess) {
                    val res = trans.resData as LoginResInfo
                    EcpLoginActivity.handleLoginResult(this, res)
                }
            }
            // old user init setting saved
            2256 -> {
                trans = remote.body as SetOldUserInitSettingTrans
                if (trans.isSuccess) {
                    // Mirrors the choice made on the 2227 reply: the last step finishes login;
                    // otherwise the phone-setting step comes next.
                    if (isLastStep) {
                        LoginPluginHelper.loginWithInfoAndNim(this)
                    } else {
                        openPhoneSetting()
                    }
                }
            }
        }
        // One failure hint covers all three actions; unknown actions leave trans null and only
        // dismiss the dialog.
        if (trans != null && !trans.isSuccess) {
            HttpResHintUtils.showHint(this, trans)
        }
    }

    companion object {
        fun launch(c: Context, intent: Intent?) {
            // Same reuse rule as EcpCodeActivity.launch: the given intent keeps its extras and
            // only receives a component when it has none.
            val i = if (intent != null) intent else Intent(c, EcpPasswordActivity::class.java)
            if (intent != null && intent.component == null) {
                intent.component = ComponentName(c, EcpPasswordActivity::class.java)
            }
            c.startActivity(i)
        }
    }
}
