/*
 * Shows and edits the members of one special-answer rule, chosen by the rule type passed in the
 * starting intent. Each onResume asks MineHttpClient for the rule's members. The reply arrives in
 * onReceiveRemote, which stores it in the companion's users list and refreshes RulesAdapter, which
 * reads that same list. Adding goes through the contact selector and onActivityResult, clearing
 * goes through a confirm dialog, and deleting goes through each row's button. These requests show
 * a loading dialog, and a successful reply makes onReceiveRemote re-request the list, so the rows
 * change only after the server answers.
 */
package im.yixin.b.qiye.module.mine.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.policy.toContactItem
import app.policy.toSpecialRuleMember

import app.dialog.DialogHelper
import app.dialog.DialogManager

import app.contact2.PersonalContact

import contactselect.ContactSelector

import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.RequestContactCache
import im.yixin.b.qiye.module.contact.item.BaseContactItem
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.b.qiye.module.contact.item.SelectContactItemResult
import im.yixin.b.qiye.module.contact.model.ContactsContact
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory
import im.yixin.qiye.module.selector.ContactSelectorUtils
import personal.cache.PersonalDataCache
import im.yixin.b.qiye.network.http.MineHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.req.AddSpecialRuleMemberReqInfo
import im.yixin.b.qiye.network.http.res.GetSpecialRulesDetailResInfo
import im.yixin.b.qiye.network.http.trans.GetSpecialRuleDetailTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.mine.R

import im.yixin.b.qiye.common.ui.views.MyDividerDecoration

class SpecialAnswerRulesDetailActivity : TActionBarActivity() {

    companion object {
        /**
         * Kept in the companion so the nested RulesAdapter can read it and onAddClick can seed the
         * selector with it; each successful fetch replaces it.
         */
        private var users: MutableList<GetSpecialRulesDetailResInfo.User> = mutableListOf()

        /**
         * Uses the caller's intent so its rule_type and rule_desc extras arrive, and points it at
         * this activity if it has no component. A null intent gets a fresh one with no extras, so
         * ruleType falls back to 0.
         */
        fun start(c: Context, intent: Intent?) {
            val target = intent ?: Intent(c, SpecialAnswerRulesDetailActivity::class.java)
            if (intent != null && intent.component == null) {
                intent.component = ComponentName(c, SpecialAnswerRulesDetailActivity::class.java)
            }
            c.startActivity(target)
        }
    }

    private var ruleType: Int = 0
    private var ruleDesc: String? = ""
    private var adapter: RulesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_answer_rules_detail)
        init()
    }

    override fun onResume() {
        super.onResume()

        //获取规则人员
        MineHttpClient.getSpecialRulesDetail(ruleType)
    }

    private fun init() {
        val rvRules = findViewById<View>(R.id.rv_rules) as RecyclerView
        rvRules.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvRules.addItemDecoration(MyDividerDecoration(this, RecyclerView.VERTICAL, false))
        adapter = RulesAdapter(this)
        rvRules.adapter = adapter

        setDisplayHomeAsUpEnabled(true)
        // Read before onResume sends its first request with this value; a missing extra gives 0.
        ruleType = intent.getIntExtra("rule_type", 0)
        ruleDesc = intent.getStringExtra("rule_desc")
        setTitle(ruleDesc)

        findViewById<FrameLayout>(R.id.add).setOnClickListener { view -> onAddClick(this, view) }
        findViewById<FrameLayout>(R.id.clear).setOnClickListener { view -> onClearClick(this, view) }
    }

    /**
     * Every reply first dismisses the loading dialog. trans is set only in the branches that carry
     * an HTTP result, so the failure hint at the end can show for those but never for action 3081,
     * which only re-binds the rows.
     */
    override fun onReceiveRemote(remote: Remote?) {
        DialogManager.dismissDialog()
        var trans: FNHttpsTrans? = null

        val action: Int? = remote?.action
        if (action == 2247) {
            trans = remote?.body as GetSpecialRuleDetailTrans
            if (trans.isSuccess) {
                refreshUsers((trans.resData as GetSpecialRulesDetailResInfo).list)
            }
        } else if (action == 2248 || action == 2249 || action == 2250) {
            trans = remote?.body as FNHttpsTrans
            if (trans.isSuccess) {
                MineHttpClient.getSpecialRulesDetail(ruleType)
            }
        } else if (action == 3081) {
            adapter?.notifyDataSetChanged()
        }

        if (trans != null && !trans.isSuccess) {
            HttpResHintUtils.showHint(this, trans)
        }
    }

    /**
     * Merges users that share an id: two users with the same id and mobiles A and B become one
     * ContactItem whose selectedMobile holds both. Users for which toContactItem gives null are
     * dropped, and the result follows HashMap order, not the server's order.
     */
    private fun toContactItems(mData: MutableList<GetSpecialRulesDetailResInfo.User>): List<BaseContactItem> {
        val itemsById = HashMap<String, BaseContactItem>()
        for (u in mData) {
            val item: BaseContactItem = u.toContactItem() ?: continue

            val existing: BaseContactItem? = itemsById.get(item.id)
            if (existing == null) {
                itemsById.set(item.id, item)
            } else {
                (existing as ContactItem).selectedMobile.addAll((item as ContactItem).selectedMobile)
            }
        }
        return itemsById.values.toMutableList()
    }

    //添加特殊人员
    private fun onAddClick(activity: SpecialAnswerRulesDetailActivity, view: View) {
        // The selector starts with the current members; 0x7f is the request code that
        // onActivityResult checks.
        ContactSelectorFactory.startSelector(activity, ContactSelectorFactory.createSpecialAnswerSelector(activity.toContactItems(SpecialAnswerRulesDetailActivity.users)), 0x7f)
    }

    //清空特殊人员
    private fun onClearClick(activity: SpecialAnswerRulesDetailActivity, view: View) {
        DialogHelper.createConfirmDialog(activity, "是否确认清空？", "是否确认清空" + activity.ruleDesc + "设置？", "确定", "取消", false, object : DialogHelper.DialogCallback {
            override fun doCancelAction() {
            }

            // Only the server request is sent here; the rows empty when the re-fetch after its
            // reply comes back.
            override fun doOkAction() {
                DialogManager.showLoading(activity)

                MineHttpClient.clearSpecialRuleMember(activity.ruleType)
            }
        }).show()
    }

    /**
     * A null list from the server gives an empty screen instead of a failure.
     */
    private fun refreshUsers(ruleList: List<GetSpecialRulesDetailResInfo.User>?) {
        SpecialAnswerRulesDetailActivity.users.clear()
        SpecialAnswerRulesDetailActivity.users = ruleList?.toMutableList() ?: mutableListOf()
        adapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancelled selector, sends nothing. The selection is
        // flattened to one entry per chosen mobile, and all entries go out in a single add request
        // whose reply lands in onReceiveRemote.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x7f) {
            val result: List<BaseContactItem> = ContactSelectorUtils.getResultItems()

            val selectedItems: List<SelectContactItemResult> = ContactSelector.collectSelectedMobiles(result)
            DialogManager.showLoading(this)
            val members = mutableListOf<AddSpecialRuleMemberReqInfo.SpecialRuleMember>()
            for (n in selectedItems) {
                members.add(n.toSpecialRuleMember())
            }
            MineHttpClient.addSpecialRuleMember(ruleType, members)
        }
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: HeadImageView = view.findViewById(R.id.iv_avatar)
        val nameView: TextView = view.findViewById(R.id.tv_name)
        val telView: TextView = view.findViewById(R.id.tv_tel)
        val deleteButton: ImageView = view.findViewById(R.id.iv_delete)
    }

    class RulesAdapter(private val context: Context) : RecyclerView.Adapter<MyViewHolder>() {


        /**
         * Deletes by the member's id; the row stays until the reply triggers a re-fetch.
         */
        private fun onDeleteClick(user: GetSpecialRulesDetailResInfo.User, view: View) {
            DialogManager.showLoading(context)
            MineHttpClient.deleteSpecialRuleMember(user.id.toString())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val v: View = LayoutInflater.from(context).inflate(R.layout.special_answer_rules_detail_item, parent, false)
            return MyViewHolder(v)
        }

        override fun getItemCount(): Int {
            return users.size
        }

        override fun onBindViewHolder(h: MyViewHolder, position: Int) {
            val user: GetSpecialRulesDetailResInfo.User = users.get(position)
            h.telView.setText(user.bindMobile)
            h.deleteButton.setOnClickListener { view -> onDeleteClick(user, view) }


            // Rows are recycled, so name and avatar are blanked first; otherwise a previous
            // member's data could remain when no branch below fills them.
            h.nameView.text = ""
            h.avatar.setImageDrawable(null)
            // Types "1" and "5" are looked up in ContactsDataCache, first by guid and then by uid.
            // If both miss, RequestContactCache is asked to fetch the contact, and the name still
            // comes from ContactViewHelper by contactId.
            if ("1" == user.type || "5" == user.type) {
                var contact = ContactsDataCache.getInstance().getContactByGuid2(user.contactId)
                if (contact == null) {
                    contact = ContactsDataCache.getInstance().getContactByUid(user.contactId)
                }
                if (contact == null) {
                    RequestContactCache.getInstance().requestContact(user.contactId)
                }
                h.nameView.text = ContactViewHelper.getContactName(user.contactId)
                ContactViewHelper.setContactAvatar(ContactsContact(contact), h.avatar)
            } else if ("3" == user.type || "12" == user.type) {
                val contactById = PersonalDataCache.getContactById(user.contactId)
                if (contactById != null) {
                    h.nameView.text = contactById.name
                    ContactViewHelper.setContactAvatar(PersonalContact(contactById), h.avatar)
                }
            }
        }
    }
}
