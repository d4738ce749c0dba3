/*
 * Lets the user choose how calls from one contact are answered and sends that choice to the
 * server. The launcher passes the contact's name, current rule type and identity fields as extras.
 * init reads these, sets the title and requests the current answer settings. onReceiveRemote
 * handles two replies: the settings reply fills the phone fields and builds the option list
 * through updateData, and the add-member reply closes the screen on success or explains a failure.
 * submit reads the checked option's tag and sends it with one member built from the extras.
 */
package im.yixin.b.qiye.module.mine.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.dialog.DialogHelper
import app.dialog.DialogManager
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.EcpSettingBaseRvActivity
import im.yixin.qiye.common.ui.adapter.BaseRvAdapter
import im.yixin.qiye.common.util.PhoneMaskUtil
import im.yixin.b.qiye.model.common.SettingCheckItem
import im.yixin.b.qiye.model.common.SettingItem
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.MineHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.req.AddSpecialRuleMemberReqInfo
import im.yixin.b.qiye.network.http.req.SetAnswerReqInfo
import im.yixin.b.qiye.network.http.trans.GetAnswerTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.R
import app.ui.toast.ActionBarHelper

class SpecialRulesProfileSettingActivity : EcpSettingBaseRvActivity() {
    private var contactName: String = ""
    private var phoneCode: String? = ""
    /**
     * Filled from the settings reply; when null or empty, updateData leaves out the matching phone
     * option.
     */
    private var mobile1: String? = ""
    private var mobile2: String? = ""
    /**
     * Rule chosen before this screen opened, from the "type" extra; it is passed to every
     * SettingCheckItem alongside that item's own tag.
     */
    private var type = 0

    override fun getHeaderText(): String = ""

    override fun getItemType(position: Int) = BaseRvAdapter.ViewType.CHECK

    override fun getSubtitleText(): String = ""

    fun loadData() {
    }

    override fun submitSetting() = submit()

    override fun init() {
        super.init()
        title = "接听规则设置"
        val actionRight = ActionBarHelper.inflateActionBarView(this, R.layout.action_right_text_button) as TextView
        actionRight.setText(R.string.confirm)
        actionRight.setOnClickListener {
            submit()
        }
        // The !! throws if "name" is absent; Launcher.start always sets it.
        contactName = intent.getStringExtra("name")!!
        type = intent.getIntExtra("type", 0)
        findViewById<View>(R.id.ll_answer_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_mine_title).text = "设置${contactName}来电的接听规则"

        // The reply arrives later through onReceiveRemote, which is where the option list is first
        // built.
        FNHttpClient.getAnswer()
    }

    override fun onReceiveRemote(remote: Remote?) {
        var trans: FNHttpsTrans? = null
        // Done before any branch, so the loading dialog shown by submit closes whatever the reply
        // is.
        DialogManager.dismissDialog()
        when (remote?.action) {
            // 添加特殊接听人员的结果
            2248 -> {
                trans = remote.body as FNHttpsTrans
                if (trans.isSuccess) {
                    finish()
                }
            }

            // 获取当前接听设置的结果
            2245 -> {
                trans = remote.body as GetAnswerTrans
                if (trans.isSuccess) {
                    val info = trans.resData as SetAnswerReqInfo
                    phoneCode = info.map.getEcpPhoneCode()
                    mobile1 = info.map.getEcpMobile1()
                    mobile2 = info.map.getEcpMobile2()
                    updateData()
                }
            }
        }
        // trans stays null for any other action, so only the two handled replies reach this
        // failure handling.
        trans?.run {
            if (!isSuccess) {
                // Only an add failure whose message contains "超过" gets a dialog that offers to
                // open SpecialAnswerRulesSettingActivity; every other failure shows the generic
                // hint.
                if (remote?.action == 2248 && this.resMsg.contains("超过")) {
                    DialogHelper.createConfirmDialog(this@SpecialRulesProfileSettingActivity, "添加失败", resMsg,
                            "去设置", "取消", false,
                            object : DialogHelper.DialogCallback {
                                override fun doCancelAction() {
                                }
                                override fun doOkAction() {
                                    SpecialAnswerRulesSettingActivity.start(context)

                                }
                            }
                    ).show()
                } else {
                    HttpResHintUtils.showHint(this@SpecialRulesProfileSettingActivity, trans)
                }
            }
        }
    }

    /**
     * Rebuilds the whole list on each settings reply. Each option keeps a fixed tag from 0 to 6
     * even when options are skipped, so with mobile1 empty the tags are 0, 1, 2, 3, 5, 6.
     */
    private fun updateData() {
        val items = mutableListOf<SettingItem>()
        items.add(SettingCheckItem("跟随全局接听规则", "不做特殊人员接听设置", type, 0))
        items.add(SettingCheckItem("超级一号通", "以下所有接听方式同时来电提醒,可选择一种方式接听", type, 1))
        items.add(SettingCheckItem("应用内接听", "仅在APP和桌面客户端展示来电提醒，可接听电话", type, 2))
        // This option is always present; the number is added to the title only when the masked
        // value is non-empty.
        items.add(SettingCheckItem("${"业务号码接听".buildTitleWithPhone(PhoneMaskUtil.maskPhoneNumber(phoneCode))}", "仅业务号码来电提醒及接听电话", type, 3))
        if (!mobile1.isNullOrEmpty()) {
            items.add(SettingCheckItem("${"常用手机接听".buildTitleWithPhone(PhoneMaskUtil.maskPhoneNumber(mobile1!!))}", "仅常用手机来电提醒及接听电话", type, 4))
        }
        if (!mobile2.isNullOrEmpty()) {
            items.add(SettingCheckItem("${"备用电话接听".buildTitleWithPhone(PhoneMaskUtil.maskPhoneNumber(mobile2!!))}", "仅备用电话来电提醒及接听电话", type, 5))
        }
        items.add(SettingCheckItem("拒绝来电", "来电不提醒", type, 6))
        setItems(items)
    }

    /**
     * For a title "T" and phone "123", this returns "T (123)"; a null or empty phone returns the
     * title unchanged.
     */
    private fun String.buildTitleWithPhone(phone: String?): String {
        if (!phone.isNullOrEmpty()) {
            return "$this ($phone)"
        }
        return this
    }


    /**
     * Shows a loading dialog that onReceiveRemote dismisses, then sends the chosen rule for this
     * one contact.
     */
    private fun submit() {
        DialogManager.showLoading(this)

        // If no item is checked, -1 is sent; if several report checked, the last one in list order
        // wins.
        var dno = -1
        getItems()?.forEachIndexed { _, settingItem ->
            val item = settingItem as SettingCheckItem
            if (item.isChecked()) {
                dno = item.tag!!;
            }
        }

        val addSpecialRuleMemberReqInfos = ArrayList<AddSpecialRuleMemberReqInfo.SpecialRuleMember>()
        // The list holds exactly one member, built from the launch extras; a missing contact_from
        // becomes 0.
        addSpecialRuleMemberReqInfos.add(
            AddSpecialRuleMemberReqInfo.SpecialRuleMember(intent.getIntExtra("contact_from", 0) , intent.getStringExtra("contact_id"), intent.getStringExtra("bindMobile"))
        )
        MineHttpClient.addSpecialRuleMember(dno, addSpecialRuleMemberReqInfos)
    }

    companion object Launcher {
        /**
         * Sets every extra that init and submit read.
         */
        fun start(c: Context, name: String, type: Int, contactFrom: Int, contactId: String, bindMobile: String) {
            val start = Intent(c, SpecialRulesProfileSettingActivity::class.java)
            start.putExtra("name", name)
            start.putExtra("type", type)
            start.putExtra("from_login", true)
            start.putExtra("contact_from", contactFrom)
            start.putExtra("contact_id", contactId)
            start.putExtra("bindMobile", bindMobile)
            c.startActivity(start)
        }
    }


}
