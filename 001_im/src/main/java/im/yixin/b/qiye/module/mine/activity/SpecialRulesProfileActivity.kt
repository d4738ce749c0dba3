/*
 * Shows up to four phone numbers of one contact and lets the user open an answering-rule settings
 * screen for each number. `start` passes the contact's name, source and id as extras, which `init`
 * reads. `init` also asks for the answer settings, and `onResume` asks for the contact's rules.
 * Both replies come back through `onReceiveRemote`, keyed by action number. Each reply stores its
 * data and calls `bindViews`, which draws nothing until both `rulesInfo` and `answerMap` are set,
 * so it works whichever reply arrives first.
 */
package im.yixin.b.qiye.module.mine.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.qiye.common.util.PhoneMaskUtil
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.MineHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.req.SetAnswerReqInfo
import im.yixin.b.qiye.network.http.res.GetRules4ProfileResInfo
import im.yixin.b.qiye.network.http.trans.GetAnswerTrans
import im.yixin.b.qiye.network.http.trans.GetRules4ProfileTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.mine.R
import im.yixin.qiye.skinres.R.string
import app.dialog.DialogManager
import toast.ToastUtils

class SpecialRulesProfileActivity : TActionBarActivity() {
    /**
     * Filled by a successful 2269 reply and replaced on every later one; while null, `bindViews`
     * returns early.
     */
    private var rulesInfo: GetRules4ProfileResInfo? = null
    private var contactName = ""
    /**
     * -1 means the extra was absent; `onResume` then shows an error toast instead of loading
     * rules.
     */
    private var contactId = -1
    private var contactFrom = -1
    /**
     * Filled by a successful 2245 reply and passed to `getTypeDesc` to build each row's tail text.
     */
    private var answerMap: SetAnswerReqInfo.ECPMobile? = null

    /**
     * Runs once from `onCreate` after `setContentView`, because `findViewCached` needs the layout
     * in place. A launch without a "name" extra throws here because of the `!!`.
     */
    private fun init() {
        FNHttpClient.getAnswer()
        setDisplayHomeAsUpEnabled(true)
        title = "接听规则设置"
        contactName = intent.getStringExtra("name")!!
        contactFrom = intent.getIntExtra("contact_from", -1)
        contactId = intent.getIntExtra("contact_id", -1)
        val title: TextView = this.findViewCached(R.id.tv_title) as TextView
        title.text = "设置${contactName}来电的接听规则"
    }

    /**
     * Type 0 and type 1 get their own labels. Type 2 gives "手机号码1", and every other value,
     * including 3 or negatives, gives "手机号码2".
     */
    private fun getContactLabel(type: Int): String {
        return when (type) {
            0 -> "业务号码"
            1 -> AppCache.getString(string.work_phone1)
            2 -> {
                return "手机号码1"
            }
            else -> {
                return  "手机号码2"
            }
        }
    }

    /**
     * Only source 3 switches to the call labels. Sources 1 and 5 and every other value all end in
     * `getContactLabel`.
     */
    private fun getLabel(from: Int, type: Int): String {
        when (from) {
            1,
            5,
            -> return getContactLabel(type)
            3 -> {
                return getCallLabel(type)
            }
            else -> return getContactLabel(type)
        }
    }

    /**
     * Type 0 gives "电话1" and type 2 gives "电话2". Every other value, including 1 and 3, gives
     * "电话3".
     */
    private fun getCallLabel(type: Int): String {
        return when (type) {
            0 -> "电话1"
            2 -> "电话2"
            else -> {
                return "电话3"
            }
        }
    }

    /**
     * The contact id goes on as a string, and the phone is the unmasked number from the rules.
     */
    private fun openSettings(type: Int, bindMobile: String) {
        SpecialRulesProfileSettingActivity.Launcher.start(
            this,
            contactName,
            type,
            contactFrom,
            contactId.toString(),
            bindMobile,
        )
    }

    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        // Both guards must pass. On the first reply one field is still null, so the rows stay as
        // laid out until the second reply arrives.
        var rules = this.rulesInfo ?: return
        var map = this.answerMap ?: return

        // Slots 0 to 3 map to rows `ll_1` to `ll_4`. A row is shown only when `getInfo` returns an
        // entry with a non-empty phone. Otherwise it is set to GONE, so a row drawn by an earlier
        // bind disappears when a reload no longer has that slot.
        val info0 = rules.getInfo(contactFrom, 0)
        val llContact1: LinearLayout = findViewCached(R.id.ll_1) as LinearLayout
        if (info0 != null && !info0.phone.isNullOrEmpty()) {
            llContact1.visibility = View.VISIBLE
            // The tag keeps the entry's own type for the settings screen. The row label instead
            // comes from the slot index, for example slot 0 with source 3 gives "电话1".
            llContact1.tag = info0.type
            llContact1.setOnClickListener {
                val tag = llContact1.tag as Int
                // Reads `rulesInfo` again at click time rather than using `info0`, so after a
                // reload the click uses the newest phone.
                val bindMobile = this.rulesInfo!!.getInfo(contactFrom, 0).phone
                openSettings(tag, bindMobile)
            }
            val tv1: TextView = findViewCached(R.id.tv_title_1) as TextView
            tv1!!.text = getLabel(contactFrom, 0)
            val phone1 = findViewCached(R.id.tv_phone_1) as TextView
            // Only the shown text is masked; the raw number is what `openSettings` receives.
            phone1!!.text = PhoneMaskUtil.maskPhoneNumber(info0.phone)
            val tail1 = findViewCached(R.id.tv_tail_1) as TextView
            tail1!!.text = info0.getTypeDesc(map)
        } else {
            llContact1.visibility = View.GONE
        }

        // Same steps as slot 0, for row `ll_2` and slot 1.
        val info1 = rules.getInfo(contactFrom, 1)
        val llContact2: LinearLayout = findViewCached(R.id.ll_2) as LinearLayout
        if (info1 != null && !info1.phone.isNullOrEmpty()) {
            llContact2.visibility = View.VISIBLE
            llContact2.tag = info1.type
            llContact2.setOnClickListener {
                val tag = llContact2.tag as Int
                val bindMobile = this.rulesInfo!!.getInfo(contactFrom, 1).phone
                openSettings(tag, bindMobile)
            }
            val tv2: TextView = findViewCached(R.id.tv_title_2) as TextView
            tv2!!.text = getLabel(contactFrom, 1)
            val phone2 = findViewCached(R.id.tv_phone_2) as TextView
            phone2!!.text = PhoneMaskUtil.maskPhoneNumber(info1.phone)
            val tail2 = findViewCached(R.id.tv_tail_2) as TextView
            tail2!!.text = info1.getTypeDesc(map)

        } else {
            llContact2.visibility = View.GONE
        }


        // Same steps, for row `ll_3` and slot 2.
        val info2 = rules.getInfo(contactFrom, 2)
        val llContact3: LinearLayout = findViewCached(R.id.ll_3) as LinearLayout
        if (info2 != null && !info2.phone.isNullOrEmpty()) {
            llContact3.visibility = View.VISIBLE
            llContact3.tag = info2.type
            llContact3.setOnClickListener {
                val tag = llContact3.tag as Int
                val bindMobile = this.rulesInfo!!.getInfo(contactFrom, 2).phone
                openSettings(tag, bindMobile)
            }
            val tv3: TextView = findViewCached(R.id.tv_title_3) as TextView
            tv3!!.text = getLabel(contactFrom, 2)
            val phone3 = findViewCached(R.id.tv_phone_3) as TextView
            phone3!!.text = PhoneMaskUtil.maskPhoneNumber(info2.phone)
            val tail3 = findViewCached(R.id.tv_tail_3) as TextView
            tail3!!.text = info2.getTypeDesc(map)
        } else {
            llContact3.visibility = View.GONE
        }

        // Same steps, for row `ll_4` and slot 3.
        val info3 = rules.getInfo(contactFrom, 3)
        val llContact4: LinearLayout = findViewCached(R.id.ll_4) as LinearLayout
        if (info3 != null && !info3.phone.isNullOrEmpty()) {
            llContact4.visibility = View.VISIBLE
            llContact4.tag = info3.type
            llContact4.setOnClickListener {
                val tag = llContact4.tag as Int
                val bindMobile = this.rulesInfo!!.getInfo(contactFrom, 3).phone
                openSettings(tag, bindMobile)
            }
            val tv4: TextView = findViewCached(R.id.tv_title_4) as TextView
            tv4!!.text = getLabel(contactFrom, 3)
            val phone3 = findViewCached(R.id.tv_phone_4) as TextView
            phone3!!.text = PhoneMaskUtil.maskPhoneNumber(info3.phone)
            val tail3 = findViewCached(R.id.tv_tail_4) as TextView
            tail3!!.text = info3.getTypeDesc(map)
        } else {
            llContact4.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_rules_profile)
        init()
    }

    /**
     * Closes any open dialog on every remote, even one with an unrelated action. For such actions
     * `trans` stays null, so no hint is shown.
     */
    override fun onReceiveRemote(remote: Remote?) {
        DialogManager.dismissDialog()
        var trans: FNHttpsTrans? = null
        val action = remote?.action
        // 2269: rules of the contact loaded, 2245: answer settings loaded
        if (remote != null && action == 2269) {
            trans = remote.body as GetRules4ProfileTrans
            if (trans.isSuccess) {
                rulesInfo = trans.resData as GetRules4ProfileResInfo
                this.bindViews()
            }
        } else if (remote != null && action == 2245) {
            trans = remote.body as GetAnswerTrans
            if (trans.isSuccess) {
                // A successful reply whose data is null throws here.
                answerMap = (trans.resData as SetAnswerReqInfo?)!!.map
                this.bindViews()
            }
        }

        // Reached for a failed reply of either action, so both requests share one error hint.
        if (trans != null && !trans.isSuccess) {
            HttpResHintUtils.showHint(this, trans)
        }

    }

    /**
     * Reloads the rules on every resume, so returning from the settings screen refreshes the rows.
     * The answer settings are fetched only once, in `init`.
     */
    override fun onResume() {
        super.onResume()
        if (contactId == -1 || contactFrom == -1) {
            ToastUtils.show("数据错误")
        } else {
            MineHttpClient.getRules4Profile(contactFrom, contactId)
        }
    }

    // Views already looked up, keyed by id
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Only found views are cached, so an id that returns null is looked up again on the next call.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object {
        /**
         * The extra keys here must match those read in `init`. `fromType` is stored as
         * `contact_from` and chooses the labels in `getLabel`.
         */
        fun start(
            c: Context,
            name: String,
            fromType: Int,
            contactId: Int,
        ) {
            val intent = Intent(c, SpecialRulesProfileActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("contact_from", fromType)
            intent.putExtra("contact_id", contactId)
            c.startActivity(intent)
        }
    }
}
