/*
 * Changes the account password in two steps, using one password field. In the input step the typed
 * old password goes to MineHttpClient.validPWForSetting. A successful reply with action 2024 moves
 * to the confirm step, which keeps that old password and asks for a new one. Submitting then calls
 * MineHttpClient.updatePW with the old and new passwords. A successful reply with action 2012
 * stores the returned key2 and closes the screen. Both requests show a loading dialog that
 * onReceiveRemote dismisses. Any failed reply shows a hint, and the step stays as it was.
 */
package im.yixin.b.qiye.module.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.dialog.DialogManager
import app.ui.toast.ActionBarHelper
import app.ui.toast.ToastUtil
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.widget.PasswordEditText
import im.yixin.b.qiye.common.ui.views.widget.materialedittext.MaterialEditText
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.network.http.MineHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy
import im.yixin.b.qiye.network.http.res.UpdatePWResInfo
import im.yixin.b.qiye.network.http.trans.UpdatePWTrans
import im.yixin.b.qiye.network.http.trans.ValidPWForSettingTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.mine.R
import im.yixin.qiye.R.color
import im.yixin.qiye.R.layout
import im.yixin.qiye.R.string
import toast.ToastUtils

/**
 * 修改密码界面
 */
class UpdatePasswordActivity : TActionBarActivity() {


    private val STEP_INPUT = 0

    private val STEP_CONFIRM = 1

    /**
     * Starts at STEP_INPUT and is only set to STEP_CONFIRM by advanceToConfirm; nothing sets it
     * back.
     */
    private var step = STEP_INPUT

    private var actionButton: TextView? = null

    companion object {

        fun start(c: Context) {
            c.startActivity(Intent(c, UpdatePasswordActivity::class.java))
        }
    }

    /**
     * Holds the old password the server accepted in the input step; submitNewPassword sends it
     * together with the new one.
     */
    private var firstPassword = "";

    /**
     * The action button and the keyboard's done action both come here, so the current step decides
     * which request goes out.
     */
    private fun submit() {
        if (step == STEP_INPUT) {
            validateOldPassword()
        } else {
            submitNewPassword()
        }
    }

    private fun validateOldPassword() {
        DialogManager.showLoading(this)
        MineHttpClient.validPWForSetting(AppCache.getAppAccount(), findViewById<PasswordEditText>(R.id.password).text.toString(), "1")
    }

    private fun setActionButtonEnabled(enabled: Boolean) {
        actionButton?.let {
            it.setTextColor(it.resources.getColor(if (enabled) color.text_link else color.desc))
            it.isEnabled = enabled
        }
    }

    private fun init() {
        // The guard keeps the action bar button from being inflated and wired a second time.
        if (actionButton == null) {
            actionButton =
                ActionBarHelper.inflateActionBarView(this, layout.action_right_text_button) as TextView
            actionButton?.setText(string.settings_modifypw_actionbtn_next)
            actionButton?.setOnClickListener {
                submit()
            }
            // The button starts disabled, and the text listener enables it only while the field
            // holds at least one character.
            setActionButtonEnabled(false)
        }
        findViewById<PasswordEditText>(R.id.password).addTextListener(object : MaterialEditText.MaterialEditTextListener {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                setActionButtonEnabled(s?.length!! > 0)
            }

            override fun onClearText(editText: EditText?) {

            }
        })
        findViewById<PasswordEditText>(R.id.password).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit()
            }
            // Returning false leaves the done action to the default handling after submit has run.
            false
        }
        refreshStep()
    }


    private fun refreshStep() {
        if (step == STEP_INPUT) {
            setTitle(string.settings_change_pw)
            actionButton?.setText(string.settings_modifypw_actionbtn_next)
            findViewById<PasswordEditText>(R.id.password).setHint(string.settings_modifypw_hint)
            findViewById<View>(R.id.tv_format).visibility = View.GONE
        } else {
            setTitle(string.settings_modifypw_title)
            actionButton?.setText(string.settings_modifypw_actionbtn_ok)
            findViewById<PasswordEditText>(R.id.password).setHint(string.settings_modifypw_hint1)
            val tvFormat: TextView = findViewById<View>(R.id.tv_format) as TextView
            val accountInfo = AccountSettingActivity.getPhoneResInfo()
            if (accountInfo != null && accountInfo.isSuperAdmin) {
                tvFormat.text = getString(string.password_super_admin_tips)
            }
            tvFormat.visibility = View.VISIBLE
        }
        // The field is emptied on each step change, so the confirm step starts blank.
        findViewById<PasswordEditText>(R.id.password).setText("")
    }

    private fun finishWithSuccess() {
        ToastUtil.showToast(this, AppCache.getString(string.auto_gen_stringid790))
        showKeyboard(false)
        finish()
    }

    private fun advanceToConfirm() {
        step = STEP_CONFIRM
        // Must read the field before refreshStep clears it; reading it afterwards would store an
        // empty string.
        firstPassword = findViewById<PasswordEditText>(R.id.password).getText().toString()
        refreshStep()
    }

    private fun submitNewPassword() {
        val password = findViewById<PasswordEditText>(R.id.password).getText().toString()
        if (password.isEmpty()) {
            ToastUtils.showToast("请输入密码")
            return
        }

        DialogManager.showLoading(this)
        MineHttpClient.updatePW(AppCache.getAppAccount(), firstPassword, password)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_password)
        init();
    }

    override fun onReceiveRemote(remote: Remote?) {
        DialogManager.dismissDialog()
        var result: FNHttpsTrans? = null;
        val action = remote?.action;
        // 2024: old password check, 2012: password update
        if (action == 2024) {
            // remote is non-null here because action was read from it.
            result = remote!!.body as ValidPWForSettingTrans
            if (result.isSuccess) {
                advanceToConfirm()
            }
        } else if (action == 2012) {
            result = remote!!.body as UpdatePWTrans
            if (result.isSuccess) {
                val res = result.resData as UpdatePWResInfo
                // The response's key2 is stored for FNHttpsPolicy before the success toast and
                // finish.
                FNHttpsPolicy.setKey2(res.key2);
                finishWithSuccess()
            }
        }
        // result stays null for any other action, so only a failed 2024 or 2012 reply shows a
        // hint.
        if (result != null && !result.isSuccess) {
            HttpResHintUtils.showHint(this, result);
        }
    }

}
