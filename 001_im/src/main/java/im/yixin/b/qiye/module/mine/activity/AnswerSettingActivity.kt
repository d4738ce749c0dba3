/*
 * Shows the choices for how calls are answered as a list of checkable rows, and sends the chosen
 * one to the server. The current setting is fetched with FNHttpClient.getAnswer on every resume.
 * The reply arrives in onReceiveRemote as action 2245, is stored in answerInfo, and is turned into
 * rows by updateData. A tap or submitSetting sends the checked row's tag. Choosing in-app
 * answering with a valid mobile account opens a phone check dialog instead. Every set reply (2226)
 * leads to a new fetch, so the list shows what the server holds.
 */
package im.yixin.b.qiye.module.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.netease.service.login.LoginPluginHelper
import com.netease.service.mine.MinePluginHelper

import verify.VerifyMode

import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.EcpSettingBaseRvActivity
import im.yixin.qiye.common.ui.adapter.BaseRvAdapter
import im.yixin.qiye.common.util.PhoneMaskUtil
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.model.common.OldUserInitSetting
import im.yixin.b.qiye.model.common.SettingCheckItem
import im.yixin.b.qiye.model.common.SettingItem
import im.yixin.b.qiye.module.mine.activity.dialog.ValidatePhoneNumberDialog
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.req.SetAnswerReqInfo
import im.yixin.b.qiye.network.http.trans.GetAnswerTrans
import im.yixin.b.qiye.network.http.trans.SendBindCodeTrans
import im.yixin.b.qiye.network.http.trans.SetAnswerTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.mine.R

import validate.MobileValidator
import app.dialog.DialogManager
import toast.ToastUtils
import im.yixin.b.qiye.common.ui.views.MyDividerDecoration

/**
 * 电话接听设置
 */
class AnswerSettingActivity: EcpSettingBaseRvActivity() {

    /**
     * Blocks repeated submits; only the 10-second timer started in submitSetting clears it, not
     * the server reply.
     */
    private var answerRequesting = false
    companion object Launcher {
        /**
         * Reuses the caller's intent, keeping its extras, and sets this activity as the target
         * only when no component is set.
         */
        fun start(context: Context, intent: Intent?) {
            val i = intent ?: Intent()
            if (i.component == null) {
                i.setClass(context, AnswerSettingActivity::class.java)
            }

            context.startActivity(i)
        }
    }
    /**
     * Last setting received from the server; it is null until the first 2245 reply, and updateData
     * reads its map with !!, so updateData must run only after this is set.
     */
    private var answerInfo: SetAnswerReqInfo? = null

    /**
     * 显示验证手机号的dialog
     */
    private fun showValidateDialog() {
        // 验证手机号
        val appAccount = AppCache.getAppAccount()
        // The bind code is requested only for a non-empty account, but the dialog below is shown
        // either way.
        appAccount?.let {
            if (it.isNotEmpty()) {
                FNHttpClient.sendBindCodeForSetAnswer(appAccount)
            }
        }
        val  dialog = ValidatePhoneNumberDialog.newInstance(appAccount, VerifyMode.AnswerValidate)
        dialog.isCancelable = false // 禁止取消对话框
        dialog.show(supportFragmentManager, "AnswerValidate")
    }

    /**
     * Returns the first checked row; row tags are 1 to 6 for answer modes and 100 for the special
     * rules entry.
     */
    private fun getCheckedItem(): SettingCheckItem? {
        val checkedItem = getItems()?.find {
            it is SettingCheckItem && (it as SettingCheckItem).isChecked()
        }
        return checkedItem as? SettingCheckItem
    }

    /**
     * True only when the account is a valid mobile number and the checked row has tag 2, in-app
     * answering.
     */
    private fun checkAppAnswerSelected(): Boolean {
        val appAccount = AppCache.getAppAccount()
        if (MobileValidator.isValidMobile(appAccount)) {
            val checkedItem = getCheckedItem()
            return checkedItem?.tag == 2
        }
        return false
    }

    /**
     * A null or empty phone returns the title unchanged; otherwise the masked number is added in
     * parentheses after a space.
     */
    private fun formatTitleWithPhone(title: String, phone: String?): String {
        return phone.takeUnless { it.isNullOrEmpty() }?.let {
            "$title (${PhoneMaskUtil.maskPhoneNumber(it)})"
        } ?: title
    }

    /**
     * A row with no tag is sent as -1; nothing is sent when no row is checked.
     */
    private fun sendSelectedAnswer() {
        val selectedItem = getCheckedItem()
        selectedItem?.let {
            FNHttpClient.setAnswer(it.tag ?: -1, null)
        }
    }

    /**
     * 根据当前接听配置生成设置项
     */
    private fun updateData() {
        // Every row gets the same server value plus its own tag, and rows are added in tag order.
        val items: MutableList<SettingItem> = mutableListOf()

        items.add(
            SettingCheckItem(
                "超级一号通",
                "以下所有接听方式同时来电提醒,可选择一种方式接听",
                answerInfo?.value,
                1
            )
        )
        items.add(
            SettingCheckItem(
                "应用内接听",
                "仅在APP和桌面客户端展示来电提醒，可接听电话",
                answerInfo?.value,
                2
            )
        )
        val ecpPhone: String? = answerInfo?.map?.ecpPhoneCode
        items.add(
            SettingCheckItem(
                formatTitleWithPhone("业务号码接听", ecpPhone),
                "仅业务号码来电提醒及接听电话",
                answerInfo?.value,
                3
            )
        )
        // The mobile rows (tags 4 and 5) appear only when those numbers are set. So there are 4 to
        // 6 mode rows, and the login flow adds one more row at the end.
        if (!answerInfo!!.map.ecpMobile1.isNullOrEmpty()) {
            val mobile1 = answerInfo?.map?.ecpMobile1
            items.add(
                SettingCheckItem(
                    formatTitleWithPhone("常用手机接听", mobile1),
                    "仅常用手机来电提醒及接听电话",
                    answerInfo?.value,
                    4
                )
            )
        }
        if (!answerInfo!!.map.ecpMobile2.isNullOrEmpty()) {
            val mobile2 = answerInfo?.map?.ecpMobile2
            items.add(
                SettingCheckItem(
                    formatTitleWithPhone("备用电话接听", mobile2),
                    "仅备用电话来电提醒及接听电话",
                    answerInfo?.value,
                    5
                )
            )
        }

        items.add(
            SettingCheckItem(
                "拒绝来电",
                "来电不提醒",
                answerInfo?.value,
                6
            )
        )
        // The tag 100 row must stay last, because the click handler treats the last position as
        // this entry.
        if (isFromLogin())
            items.add(SettingCheckItem("特殊人员来电接听规则", "", answerInfo?.value,100 ))
        setItems(items)
    }

    override fun getSubtitleText(): String {
        return "可选择您的业务号码收到来电时的接听方式"
    }

    override fun getHeaderText(): String {
        return "请选择接听设置"
    }

    override fun init() {
        super.init()
        // The title, header, divider and click handling below are set up only in the login flow.
        if (isFromLogin()) {
            title = "接听设置"
            findViewById<RelativeLayout>(R.id.ll_answer_title).visibility =   View.VISIBLE
            val recyclerView=findViewById<RecyclerView>(R.id.rv_setting)
            // Expects a decoration already at index 0 and swaps it for MyDividerDecoration.
            recyclerView.removeItemDecorationAt(0)
            recyclerView.addItemDecoration(MyDividerDecoration(this, LinearLayoutManager.VERTICAL, false, 5))
            setItemClickListener(object : BaseRvAdapter.OnItemClickListener2 {
                override fun onItemClick(position: Int) {
                    if (isFromLogin()) {
                        // When the item list is null, the fallback 10000 makes sure no real
                        // position matches.
                        val lastIndex = getItems()?.let { it.size - 1 } ?: 10000
                        if (position == lastIndex) {
                            MinePluginHelper.startSpecialAnswerRulesSettingActivity(this@AnswerSettingActivity)
                            return
                        }
                    }
                    // 选中应用内接听时需先验证手机号
                    if (checkAppAnswerSelected()) {
                        showValidateDialog()
                        FNHttpClient.getAnswer()
                    } else {
                        sendSelectedAnswer()
                    }

                }
            })
        }
    }

    override fun onReceiveRemote(msg: Remote?) {
        // The loading dialog is dismissed for every reply, whatever its action.
        DialogManager.dismissDialog()
        var trans: FNHttpsTrans? =null
        when (msg?.getAction()) {
            2226 -> {
                trans= msg?.body as SetAnswerTrans
                // On success outside the login flow, shows a toast, sends OldUserInitSetting.none
                // and calls LoginPluginHelper.loginWithInfoAndNim.
                if (trans.isSuccess && !isFromLogin()) {
                    ToastUtils.showToast("设置成功")
                    FNHttpClient.setOldUserInitSetting(OldUserInitSetting.none)
                    LoginPluginHelper.loginWithInfoAndNim(this)
                }
                // Fetches again after every set reply, whether it succeeded or not.
                FNHttpClient.getAnswer()
            }
            2245 -> {
                trans= msg?.body as GetAnswerTrans
                if (trans.isSuccess) {
                    answerInfo = trans.resData as SetAnswerReqInfo
                    updateData()
                }
            }

            2240 -> {
                trans= msg?.body as SendBindCodeTrans
                if (!trans.isSuccess && !TextUtils.isEmpty(trans.resMsg)) {
                    ToastUtils.showToast(trans.resMsg)
                }
            }
        }
        // Any failed reply among the three actions also shows the general hint; for 2240 this can
        // come after the specific toast.
        trans?.let {
            if (!it.isSuccess) {
                HttpResHintUtils.showHint(this, it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching on each resume brings the list up to date again after returning from the rules
        // screen.
        FNHttpClient.getAnswer()
    }

    override fun getItemType(position: Int): BaseRvAdapter.ViewType {
        return BaseRvAdapter.ViewType.CHECK
    }

    override fun isLastCheckItemNormal(): Boolean {
        // The last check row is drawn as a normal row only in the login flow, where it is the
        // rules entry.
        return isFromLogin()
    }

    override fun submitSetting() {
        if (!answerRequesting) {
            answerRequesting = true
            // The timer runs on the main looper, so the flag is reset on the same thread that
            // reads it.
            Handler(Looper.getMainLooper()).postDelayed({ answerRequesting = false }, 10000)
            DialogManager.showLoading(this)
            sendSelectedAnswer()
        }
    }
}
