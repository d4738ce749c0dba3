/*
 * Shows the account security screen, where the user can toggle account protection, open password
 * change and see a deregistration notice. onCreate inflates the layout and init wires the views.
 * onResume starts a phone lookup while needFindPhone is set, and onReceiveRemote stores a
 * successful result in the companion's phoneResInfo. The protect switch checks that stored result.
 * When no mobile is bound, it reverts itself and offers a binding screen, and it sets
 * needFindPhone again so the lookup repeats on return.
 */
package im.yixin.b.qiye.module.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.netease.service.PluginCenter
import app.dialog.DialogHelper
import app.dialog.DialogManager
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.EcpPhoneActivity
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.model.dao.preferences.FNPreferences
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.res.FindPhoneResInfo
import im.yixin.b.qiye.network.http.trans.FindPhoneTrans
import im.yixin.qiye.mine.R

/**
 * 功能描述：账号安全
 */

class AccountSettingActivity : TActionBarActivity() {

    /**
     * Starts as true so that the first onResume queries the bound phone.
     */
    private var needFindPhone = true

    private fun init() {
        setTitle("账号安全")

        // Without the conversation plugin, the protect row is hidden and the switch gets no
        // listener.
        if (PluginCenter.getConversationPlugin() == null) {
            findViewById<RelativeLayout>(R.id.rl_protect).visibility = View.GONE
        } else {
            val switchButton = findViewById<SwitchButton>(R.id.switch_button)
            // The switch starts from the stored preference, which defaults to off.
            switchButton.setChecked(FNPreferences.ACCOUNT_PROTECT.getBoolean(false))
            switchButton.setOnChangedListener { view, on -> onProtectSwitchChanged(view, on) }
        }

        findViewById<RelativeLayout>(R.id.rl_update).setOnClickListener { view -> onUpdatePasswordClick(view) }
        findViewById<TextView>(R.id.unregister_user).setOnClickListener { view -> onUnregisterClick(view) }
    }

    private fun onProtectSwitchChanged(view: View, on: Boolean) {
        if (on) {
            val resInfo = phoneResInfo
            // A lookup that has not finished yet (null) is treated the same as having no mobile,
            // so the switch is turned back off.
            if (resInfo == null || !resInfo.hasMobile()) {
                findViewById<SwitchButton>(R.id.switch_button).setChecked(false)
                DialogHelper.showConfirmDialog(this, "请绑定手机号", "开启账号保护，需要您的账号绑定手机号用于接收短信", "去绑定", "取消", false, object : DialogHelper.DialogCallback {
                    override fun doOkAction() {
                        // This is set before the binding screen opens, so the next onResume
                        // fetches the phone again.
                        needFindPhone = true

                        val it = Intent()
                        it.putExtra("primary_phone", true)
                        EcpPhoneActivity.start(this@AccountSettingActivity, it)
                    }

                    override fun doCancelAction() {

                    }
                }).show()
            } else {
                // The loading dialog is closed in onReceiveRemote, which dismisses on every
                // remote.
                DialogManager.showLoading(this)
                FNHttpClient.setAccountProtect(true)
            }
        } else {
            DialogManager.showLoading(this)
            FNHttpClient.setAccountProtect(false)
        }
    }

    private fun onUpdatePasswordClick(view: View) {
        UpdatePasswordActivity.start(this)
    }

    private fun onUnregisterClick(view: View) {
        DialogHelper.showAlertDialog(this, "客户端无法进行销户操作，请联系当地营业厅进行处理", "确定")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_account)
        init()
    }

    override fun onReceiveRemote(remote: Remote?) {
        // Every remote dismisses the dialog, including replies to the protect toggle and failures.
        DialogManager.dismissDialog()

        var trans: FindPhoneTrans? = null
        // 查询绑定手机号的结果
        if (remote != null && remote.action == 91005) {
            trans = remote.getBody() as FindPhoneTrans

            // phoneResInfo changes only on success, so a failed lookup keeps the previous value.
            if (trans.isSuccess) {
                phoneResInfo = trans.resData as FindPhoneResInfo
            }
        }

        // A hint is shown only for a failed 91005 reply; other actions are not reported here.
        if (trans != null && !trans.isSuccess) {
            HttpResHintUtils.showHint(this, trans)
        }
    }

    override fun onResume() {
        super.onResume()
        if (needFindPhone) {
            // The flag is cleared before the request, so later resumes do not query again unless
            // the bind dialog sets it.
            needFindPhone = false
            FNHttpClient.findPhone(AppCache.getAppAccount())
        }
    }

    companion object {

        /**
         * This lives in the companion, so it outlives each activity instance and is shared through
         * getPhoneResInfo. It stays null until a lookup succeeds.
         */
        private var phoneResInfo: FindPhoneResInfo? = null

        fun getPhoneResInfo(): FindPhoneResInfo? {
            return phoneResInfo
        }

        fun launch(c: Context) {
            // The intent is built from the caller's context, so it uses no task flags.
            val it = Intent(c, AccountSettingActivity::class.java)
            c.startActivity(it)
        }
    }
}
