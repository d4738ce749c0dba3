/*
 * Shows the account's bound phone numbers and, outside the login flow, submits an old-user setting
 * before moving on. Each onResume sends a find-phone request, and the reply arrives in
 * onReceiveRemote as action 91005. That reply is cached in the companion's findPhoneInfo and
 * turned into three rows: business number, primary phone and backup phone. Tapping row 1 or 2
 * opens EcpPhoneActivity with the cached number. The confirm button calls submitSetting, whose
 * reply arrives as action 2256 and, on success, opens the answer settings screen and closes this
 * one.
 */
package im.yixin.b.qiye.common.ui.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.dialog.DialogManager
import com.netease.service.PluginCenter
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.model.common.OldUserInitSetting
import im.yixin.b.qiye.model.common.SettingItem
import im.yixin.b.qiye.model.common.SettingNormalItem
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.res.FindPhoneResInfo
import im.yixin.b.qiye.network.http.trans.FindPhoneTrans
import im.yixin.b.qiye.network.http.trans.SetOldUserInitSettingTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.b.qiye.common.content.Remote
import im.yixin.qiye.common.ui.adapter.BaseRvAdapter
import im.yixin.qiye.common.util.PhoneMaskUtil
import im.yixin.qiye.R

class EcpPhoneSettingActivity : EcpSettingBaseRvActivity() {

    companion object {
        /**
         * Shared by all instances and kept after the activity closes. It holds the last successful
         * find-phone reply and stays null until one arrives, so a click before then passes null
         * numbers.
         */
        private var findPhoneInfo: FindPhoneResInfo? = null

        /**
         * A given intent is reused with its extras, such as from_login, and its component is
         * filled in only when missing, so an explicit target is kept.
         */
        fun start(context: Context, data: Intent? = null) {
            val intent = data?.also {
                if (it.component == null) {
                    it.component = ComponentName(context, EcpPhoneSettingActivity::class.java)
                }
            } ?: Intent(context, EcpPhoneSettingActivity::class.java)
            context.startActivity(intent)
        }

        fun getFindPhoneInfo(): FindPhoneResInfo? {
            return findPhoneInfo
        }
    }

    override fun getConfirmText(): String {
        // Outside the login flow the button reads "下一步", since a successful submit leads on to
        // another screen.
        return if (isFromLogin()) {
            super.getConfirmText()
        } else {
            "下一步"
        }
    }

    override fun init() {
        super.init()

        if (isFromLogin()) {
            setTitle("绑定号码")
        } else {
            // Only outside the login flow are row titles drawn in the description color instead of
            // the adapter's default.
            ContextCompat.getColor(this, R.color.desc).also { setDescriptionColor(it) }
        }

        setItemClickListener(object : BaseRvAdapter.OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                // Positions follow the order rows are added in onReceiveRemote: 0 business number,
                // 1 primary phone, 2 backup phone.
                if (position == 0) {
                    // 如果点击的是业务号码那项，什么都不做
                    return
                }
                EcpPhoneActivity.start(
                    this@EcpPhoneSettingActivity,
                    Intent().also {
                        // Only row 1 counts as primary; every other clickable row (row 2) gets
                        // ecpMobile2.
                        it.putExtra("primary_phone", position == 1)
                        it.putExtra(
                            "tel_number",
                            if (position == 1) {
                                getFindPhoneInfo()?.ecpMobile1
                            } else {
                                getFindPhoneInfo()?.ecpMobile2
                            }
                        )
                    }
                )
            }
        })
    }

    override fun submitSetting() {
        // The reply is handled in onReceiveRemote under action 2256.
        FNHttpClient.setOldUserInitSetting(
            OldUserInitSetting.answer
        )
    }

    override fun getItemType(position: Int): BaseRvAdapter.ViewType {
        // Every row is NORMAL, so the adapter always binds SettingNormalItem rows here and never
        // check rows.
        return BaseRvAdapter.ViewType.NORMAL
    }

    /**
     * The base handler is not called, so remotes reaching this activity are handled only here.
     */
    @SuppressLint("MissingSuperCall")
    override fun onReceiveRemote(remote: Remote?) {
        // Runs for every remote, including actions this screen ignores.
        DialogManager.dismissDialog()
        // Stays null for unhandled actions, which skips the hint at the end.
        var trans: FNHttpsTrans? = null
        when (remote?.action) {
            // 查询绑定号码的结果
            91005 -> {
                trans = (remote.body as FindPhoneTrans).apply {
                    if (isSuccess()) {
                        // Cached before the rows are built, so later clicks read the same reply
                        // the rows show.
                        findPhoneInfo = this.resData as FindPhoneResInfo
                        val items = ArrayList<SettingItem>()

                        SettingNormalItem(null, "业务号码", formatPhone(findPhoneInfo?.ecpPhoneCode), false).let {
                            items.add(it)
                        }

                        SettingNormalItem(null, "常用手机", formatPhone(findPhoneInfo?.ecpMobile1)).let {
                            items.add(it)
                        }

                        SettingNormalItem(null, "备用电话", formatPhone(findPhoneInfo?.ecpMobile2)).let {
                            items.add(it)
                        }

                        // Replaces the whole list, so each refetch fully redraws the three rows.
                        setItems(items)
                    }
                }
            }
            // 老用户初始化设置的结果
            2256 -> {
                trans = (remote.body as SetOldUserInitSettingTrans).apply {
                    if (isSuccess()) {
                        PluginCenter.getMinePlugin()?.openAnswerSettingActivity(this@EcpPhoneSettingActivity)
                        finish()
                    }
                }
            }
        }
        // Comparing with false means a null trans shows nothing; only a failed reply shows a hint.
        if (trans?.isSuccess() == false) {
            HttpResHintUtils.showHint(this, trans)
        }
    }

    private fun formatPhone(phone: String?): String {
        // A null or empty number shows "未填写"; any other number is passed to PhoneMaskUtil for
        // masking.
        return if (phone.isNullOrEmpty()) {
            "未填写"
        } else {
            PhoneMaskUtil.maskPhoneNumber(phone)
        }
    }

    override fun getHeaderText(): String {
        return "请确认绑定号码"
    }

    override fun getSubtitleText(): String {
        return "以下为您的账号当前已绑定的电话号码，如号码有变更，可进行修改"
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so after a number is changed in EcpPhoneActivity the list
        // reloads when the user returns.
        FNHttpClient.findPhone(AppCache.getAppAccount())
    }
}
