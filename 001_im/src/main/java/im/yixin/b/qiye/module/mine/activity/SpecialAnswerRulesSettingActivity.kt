/*
 * Lists the special-answer rules with each rule's member count and opens a rule's member screen on
 * tap. Each onResume fetches the rules. Only after that reply succeeds is the account's phone info
 * requested, and only after that second reply are the rows rebuilt, because rules 3, 4 and 5 show
 * a masked number taken from it. Rows live in the companion's settingItems, which the nested
 * RulesAdapter reads. Rules 4 and 5 with no number send the user to phone setup instead.
 */
package im.yixin.b.qiye.module.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dialog.DialogManager

import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.EcpPhoneActivity
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.SettingNormalItemView
import im.yixin.qiye.common.util.PhoneMaskUtil
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.model.common.SettingNormalItem
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.MineHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.res.FindPhoneResInfo
import im.yixin.b.qiye.network.http.res.GetSpecialRulesSettingResInfo
import im.yixin.b.qiye.network.http.trans.FindPhoneTrans
import im.yixin.b.qiye.network.http.trans.GetSpecialRulesSettingTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.mine.R

import im.yixin.b.qiye.common.ui.views.MyDividerDecoration

class SpecialAnswerRulesSettingActivity : TActionBarActivity() {

    companion object {
        /**
         * Filled only by refreshItems, from ruleList, and read by the adapter.
         */
        private val settingItems = mutableListOf<SettingNormalItem>()

        fun start(c: Context) {
            val intent: Intent = Intent(c, SpecialAnswerRulesSettingActivity::class.java)
            c.startActivity(intent)
        }
    }

    private var adapter: RulesAdapter? = null
    private var ruleList: List<GetSpecialRulesSettingResInfo.SpecialRule>? = null
    private var phoneInfo: FindPhoneResInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_answer_rules_setting)
        init()
    }

    override fun onResume() {
        super.onResume()

        //获取规则列表
        MineHttpClient.getSpecialRulesSetting()
    }

    private fun init() {

        val rvRules = findViewById<View>(R.id.rv_rules) as RecyclerView
        rvRules.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvRules.addItemDecoration(MyDividerDecoration(this, RecyclerView.VERTICAL, true))
        adapter = RulesAdapter(this)
        rvRules.adapter = adapter

        setDisplayHomeAsUpEnabled(true)
        setTitle("特殊人员来电提醒规则")
    }

    /**
     * If the rules request fails, findPhone is never sent; if the phone request fails, the rows
     * are not rebuilt. Either failure shows a hint, and the rows keep their previous content.
     */
    override fun onReceiveRemote(remote: Remote?) {
        DialogManager.dismissDialog()
        var trans: FNHttpsTrans? = null

        val action: Int? = remote?.action
        if (action == 2246) {
            trans = remote?.body as GetSpecialRulesSettingTrans
            if (trans.isSuccess) {
                ruleList = (trans.resData as GetSpecialRulesSettingResInfo).ruleList
                FNHttpClient.findPhone(AppCache.getAppAccount())
            }
        } else if (action == 91005) {
            trans = remote?.body as FindPhoneTrans
            if (trans.isSuccess) {
                phoneInfo = trans.resData as FindPhoneResInfo
                refreshItems()
            }
        }

        if (trans != null && !trans.isSuccess) {
            HttpResHintUtils.showHint(this, trans)
        }
    }

    /**
     * Values 3, 4 and 5 take ecpPhoneCode, ecpMobile1 and ecpMobile2 from phoneInfo; other values
     * use the plain description.
     */
    private fun describeRule(ruleInfo: GetSpecialRulesSettingResInfo.SpecialRule): String {
        when (ruleInfo.value) {
            3 -> return appendPhone(ruleInfo.description, phoneInfo?.ecpPhoneCode)
            4 -> return appendPhone(ruleInfo.description, phoneInfo?.ecpMobile1)
            5 -> return appendPhone(ruleInfo.description, phoneInfo?.ecpMobile2)
            else -> return ruleInfo.description
        }
    }

    /**
     * A null or empty phone leaves the title as it is. Description D with a number gives D
     * followed by the masked number in parentheses; that " (" is what onItemClick splits on, and
     * the "(" is what handlePhoneClick checks for.
     */
    private fun appendPhone(title: String, phone: String?): String {
        return if (phone == null || phone.length == 0) {
            title
        } else StringBuilder(title).append(" (").append(PhoneMaskUtil.maskPhoneNumber(phone)).append(")").toString()
    }

    private fun refreshItems() {
        settingItems.clear()
        ruleList?.let {
            for (ruleInfo in it) {
                // The tail shows the member count, and the tag keeps the rule value, which the
                // detail screen receives as rule_type.
                settingItems.add(SettingNormalItem(null, describeRule(ruleInfo), ruleInfo.memberCount.toString(), tag = ruleInfo.value))
            }
        }
        adapter?.notifyDataSetChanged()
    }

    class RulesAdapter(private val context: Context) : RecyclerView.Adapter<SettingNormalItemView>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingNormalItemView {
            return SettingNormalItemView(LayoutInflater.from(context).inflate(R.layout.special_answer_rules_setting_item, parent, false))
        }

        override fun onBindViewHolder(h: SettingNormalItemView, position: Int) {
            val item = settingItems[position]
            h.titleView.setText(item.title)
            h.tailView.setText(item.tail)
            h.arrowView.visibility = View.VISIBLE
            h.itemView.setOnClickListener { view -> onItemClick(item, view) }
        }

        override fun getItemCount(): Int {
            return settingItems.size
        }

        private fun onItemClick(data: SettingNormalItem, view: View) {
            //号码未设置的规则先跳转号码设置
            if (!this.handlePhoneClick(data)) {
                // Cutting at the first " (" drops the masked number that appendPhone added, so the
                // detail title is the bare description.
                SpecialAnswerRulesDetailActivity.start(context, Intent().apply {
                    putExtra("rule_type", data.tag)
                    putExtra("rule_desc", data.title.split(" (")[0])
                })
            }
        }

        /**
         * Returns true when it took over the tap. For values 4 and 5, a title without "(" means
         * appendPhone found no number, so phone setup opens, with primary_phone true for 4 and
         * false for 5.
         */
        private fun handlePhoneClick(data: SettingNormalItem): Boolean {
            val tag = data.tag
            if ((tag == 4 || tag == 5) && !data.title.contains("(")) {
                EcpPhoneActivity.start(context, Intent().apply {
                    putExtra("primary_phone", tag == 4)
                })
                return true
            }
            return false
        }
    }
}
