/*
 * Reads the dial setting on init and rebuilds the checked list each time the read reply comes
 * back. On submit it saves the checked row's tag behind a loading dialog, and a successful save
 * triggers a fresh read so the list shows what the server now holds. Replies arrive through
 * onReceiveRemote, and a failed reply shows a hint.
 */
package im.yixin.b.qiye.module.mine.activity

import android.content.Context
import android.content.Intent
import app.dialog.DialogManager
import com.netease.service.PluginCenter
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.EcpSettingBaseRvActivity
import im.yixin.b.qiye.model.common.SettingCheckItem
import im.yixin.b.qiye.model.common.SettingItem
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.MineHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.res.GetContactSettingsResInfo
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.common.ui.adapter.BaseRvAdapter
import im.yixin.qiye.common.util.PhoneMaskUtil

/**
 * 拨号设置: the dial type (contact setting type 2) is read from the server, picked from a checked
 * list and saved back. Rows 4 and 5 appear only when their number is known.
 */
class DialSettingActivity : EcpSettingBaseRvActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DialSettingActivity::class.java))
        }
    }

    override fun getHeaderText(): String = "请选择拨号方式"

    override fun getSubtitleText(): String = "可选择您拨打电话时使用的方式"

    override fun getItemType(position: Int) = BaseRvAdapter.ViewType.CHECK

    override fun init() {
        super.init()
        title = "拨号设置"
        FNHttpClient.getContactSettings(GetContactSettingsResInfo.TYEP_MOBILE)
    }

    /**
     * A known number gives the title followed by the masked number in brackets; a null or empty
     * number leaves the title unchanged.
     */
    private fun withPhone(title: String, phone: String?): String =
        if (phone.isNullOrEmpty()) title else "$title (${PhoneMaskUtil.maskPhoneNumber(phone)})"

    private fun updateData(value: Int) {
        // The plugin may be null, and then every number is null: the business row shows its bare
        // title and both optional rows are left out.
        val plugin = PluginCenter.getConversationPlugin()
        val items: MutableList<SettingItem> = mutableListOf()
        // Each row gets the stored value plus its own dial constant as its tag; submitSetting
        // sends back the tag of the checked row.
        items.add(SettingCheckItem("应用内拨号", "通过APP拨打电话", value, GetContactSettingsResInfo.DIAL_VALUE_APP))
        items.add(SettingCheckItem("本机拨号", "使用手机自带的拨号方式", value, GetContactSettingsResInfo.DIAL_VALUE_SYSTEM))
        items.add(SettingCheckItem(withPhone("业务号码接听后拨号", plugin?.getAnswerBusinessNumber()), "业务号码接听后再拨出", value, GetContactSettingsResInfo.DIAL_VALUE_BUSINESS))
        val common = plugin?.getCommonNumber()
        if (!common.isNullOrEmpty()) {
            items.add(SettingCheckItem(withPhone("常用设备拨号", common), "常用手机接听后再拨出", value, GetContactSettingsResInfo.DIAL_VALUE_RECENT_USE))
        }
        val standBy = plugin?.getStandByNumber()
        if (!standBy.isNullOrEmpty()) {
            items.add(SettingCheckItem(withPhone("备用设备拨号", standBy), "备用电话接听后再拨出", value, GetContactSettingsResInfo.DIAL_VALUE_STANDBY))
        }
        setItems(items)
    }

    override fun submitSetting() {
        // With no checked row nothing is sent and no dialog opens; a null tag is sent as -1.
        val checked = getItems()?.find { it is SettingCheckItem && it.isChecked() } as? SettingCheckItem ?: return
        DialogManager.showLoading(this)
        MineHttpClient.saveContactSettings(GetContactSettingsResInfo.TYEP_MOBILE, checked.tag ?: -1, null)
    }

    override fun onReceiveRemote(remote: Remote?) {
        val trans = remote?.body as? FNHttpsTrans ?: return
        when (remote.action) {
            // 2244: the stored setting; 2243: the save reply, after which the setting is read again.
            2244 -> if (trans.isSuccess) updateData((trans.resData as GetContactSettingsResInfo).value)
            // The loading dialog opened in submitSetting closes on every save reply, whether it
            // succeeded or not.
            2243 -> {
                DialogManager.dismissDialog()
                if (trans.isSuccess) {
                    FNHttpClient.getContactSettings(GetContactSettingsResInfo.TYEP_MOBILE)
                }
            }
            else -> return
        }
        // Reached only for the two handled actions; any other action has already returned without
        // a hint.
        if (!trans.isSuccess) {
            HttpResHintUtils.showHint(this, trans)
        }
    }
}
