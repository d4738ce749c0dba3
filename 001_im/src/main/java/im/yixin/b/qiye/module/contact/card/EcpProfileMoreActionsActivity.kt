/*
 * Shows a "more actions" screen for one contact profile, driven by a serializable
 * MoreActionsConfig that start puts into the intent. onCreate reads the config, then
 * updateActionView shows or hides the answer-rule, edit, remove-contact, remove-friend and
 * blacklist rows from its flags, and initLogic subscribes to the blacklist view model's add/update
 * results. Tapping the blacklist switch either removes the friend from the blacklist at once or,
 * after a confirm dialog, adds them. A success for the same friendId writes the new state back
 * into the config and redraws the rows. Edit, remove and delete-friend actions go to other screens
 * or to shared view models, and onReceiveRemote reacts to broadcast actions by closing the screen,
 * renaming the personal entry or adjusting the answer-rule row.
 */
package im.yixin.b.qiye.module.contact.card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.dialog.DialogHelper
import app.log.LogHelper
import com.netease.service.mine.MinePluginHelper
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.blacklist.BlackListViewModel
import im.yixin.b.qiye.module.contact.ContactWrap
import im.yixin.b.qiye.module.contact.model.Contact
import im.yixin.b.qiye.module.friends.FriendsCache
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel
import im.yixin.b.qiye.module.personal.AddPersonalContactActivity
import im.yixin.b.qiye.module.personal.entity.PersonalContact
import im.yixin.b.qiye.module.personal.entity.PersonalEntity
import im.yixin.b.qiye.module.personal.viewmodel.PersonalViewModel
import im.yixin.b.qiye.network.http.req.AddOrUpdateBlackListReqInfo
import im.yixin.b.qiye.network.http.req.isAddBlacklist
import im.yixin.b.qiye.network.http.trans.AddOrUpdateBlackListTrans
import im.yixin.b.qiye.network.http.trans.AddOrUpdateContactTrans
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R
import im.yixin.qiye.R as AppR
import toast.ToastUtils

class EcpProfileMoreActionsActivity : TActionBarActivity() {

    companion object {

        /**
         * MoreActionsConfig must be Serializable, because onCreate reads it back with
         * getSerializableExtra under the same INTENT_CONFIG key.
         */
        fun start(context: Context, config: MoreActionsConfig) {
            val intent = Intent(context, EcpProfileMoreActionsActivity::class.java)
            intent.putExtra(INTENT_CONFIG, config)
            context.startActivity(intent)
        }

        const val INTENT_CONFIG = "Actions_Config"

        /**
         * These values go to MinePluginHelper.startRulesProfileActivity as the source type: 3 for
         * PersonalEntity data, 5 for a Contact whose contactType is 11, and 1 for any other
         * Contact.
         */
        const val CONTACT_FROM_TYPE_DEPARTMENT = 1
        const val CONTACT_FROM_TYPE_PERSONAL = 3
        const val CONTACT_FROM_TYPE_FRIEND = 5


        const val TAG = "EcpProfileMoreActionsActivity"
    }


    /**
     * Shared mutable state for the whole screen. updateActionsConfig, syncBlacklistStatus and
     * onReceiveRemote change its fields in place, and updateActionView reads them again on each
     * run.
     */
    private lateinit var mMoreActionsConfig: MoreActionsConfig

    protected lateinit var rl_black_list_opt: View
    private lateinit var sb_black_list_opt: SwitchButton

    private lateinit var mSetAnswerRuleBtn: View        // 隐私规则
    private lateinit var mEditInfoBtn: View             // 编辑通讯录
    private lateinit var mRemoveContactBtn: View        // 删除通讯录联系人
    private lateinit var mRemoveFriendBtn: View         // 删除好友
    private lateinit var mBlacklistBtn: View
    private lateinit var blackListViewModel: BlackListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_more_actions)

        // Without a config, every later step would read an uninitialized lateinit property, so the
        // activity closes before initView runs.
        if (intent.getSerializableExtra(INTENT_CONFIG) == null) {
            finish()
            return
        }
        mMoreActionsConfig = intent.getSerializableExtra(INTENT_CONFIG) as MoreActionsConfig

        initView()
    }

    private fun initView() {
        initToolbar()

        // Order matters: updateActionView assigns sb_black_list_opt and the button fields, which
        // the initLogic observer and onReceiveRemote read later.
        updateActionView()
        initLogic()
    }

    /**
     * 初始化事件
     */
    private fun initLogic() {
        blackListViewModel = ViewModelProvider(this).get(BlackListViewModel::class.java)
        // The observer is tied to this activity's lifecycle. A Success must carry an
        // AddOrUpdateBlackListReqInfo as data because of the cast. Results for other users are
        // ignored, but any Failure shows its message whatever user it concerns.
        blackListViewModel.addOrUpdateResult.observe(this, { result ->
            when(result) {
                is UIResult.Success -> {
                    val info = result.data as AddOrUpdateBlackListReqInfo
                    val userId = info.userId

                    if (userId == mMoreActionsConfig.friendId) {   // 是否与item 的 friendId相同
                        // The switch and inBlacklist are set first, then the flags are recomputed,
                        // and only then does updateActionView re-read every flag, so the rows
                        // match the new state.
                        syncBlacklistStatus(sb_black_list_opt, info.isAddBlacklist())
                        // update MoreActionsConfig
                        updateActionsConfig(info)
                        // 更新ui
                        updateActionView()
                        if (info.isAddBlacklist()) {
                            ToastUtils.showToast(AppCache.getString(R.string.contacts_add_blacklist_tip2))
                        } else {
                            ToastUtils.showToast(AppCache.getString(R.string.contacts_remove_succeed))
                        }
                    }
                }
                is UIResult.Failure -> {
                    ToastUtils.showToast(result.errorMsg )
                }
            }
        });
    }

    // update MoreActionsConfig
    private fun updateActionsConfig(info: AddOrUpdateBlackListReqInfo) {
        // Example: removing user X from the blacklist when FriendsCache holds X sets both flags
        // true. If X is not a friend but ContactWrap reports isSameAddressListOtherCompany, only
        // showAnswerRule becomes true. Otherwise showAnswerRule keeps its old value, which is
        // false after an earlier add.
        mMoreActionsConfig.inBlacklist = info.isAddBlacklist()
        if (info.isAddBlacklist()) {  // 如果加入黑名单则不显示 删除身份的 按钮
            mMoreActionsConfig.showDeleteFriend = false
            mMoreActionsConfig.showAnswerRule = false
        } else {
            if (FriendsCache.containsFriend(info.userId)) {
                mMoreActionsConfig.showDeleteFriend = true
                mMoreActionsConfig.showAnswerRule = true
            } else {
                mMoreActionsConfig.showDeleteFriend = false
                val isBusinessOrCompanyContact = ContactWrap.createContactWrap(
                    info.userId
                ).isSameAddressListOtherCompany()
                if (isBusinessOrCompanyContact) {  // 全网联系人，且非非注册成员  非本企业互联外部企业成员
                    mMoreActionsConfig.showAnswerRule = true
                }
            }
        }
    }

    /**
     * The userId argument only serves as a null guard; both branches use
     * mMoreActionsConfig.friendId. A checked switch sends the removal straight to the view model,
     * while an unchecked one goes through the confirm dialog in doShowBlacklistOpt.
     */
    private fun switchButtonOpt(sb: SwitchButton, userId: String?) {
        if (userId == null) return

        val blacklisted = sb.isChecked

        if (blacklisted) { // should be remove
            if (mMoreActionsConfig.friendId == null) return
            blackListViewModel.removeFromBlacklist(mMoreActionsConfig.friendId!!)
        } else {
            if (mMoreActionsConfig.friendId == null) return
            doShowBlacklistOpt(sb, mMoreActionsConfig.friendId!!)
        }
    }

    // 移除黑名单 加入 黑名单 都同步
    private fun syncBlacklistStatus(sb : SwitchButton, isAdd : Boolean) {
        // Keeps the config flag and the switch in step, so the next click reads a checked state
        // that matches inBlacklist.
        mMoreActionsConfig.inBlacklist = isAdd
        changeSwitchButtonStatus(sb, isAdd)
    }

    private fun changeSwitchButtonStatus(sb : SwitchButton, isAdd: Boolean) {
        sb.isChecked = isAdd
    }

    /**
     * Can run more than once: each call looks the views up again, replaces their click listeners
     * and reapplies visibility from the current config.
     */
    private fun updateActionView() {

        // 隐私规则
        mSetAnswerRuleBtn = findViewById<View>(R.id.setting_answer_rule_btn).apply {
            setOnClickListener {
                doOpenSetAnswerRule()
            }
            visibility = if (mMoreActionsConfig.showAnswerRule) View.VISIBLE else View.GONE
        }

        // 编辑资料
        mEditInfoBtn = findViewById<View>(R.id.setting_edit_contact_info_btn).apply {
            setOnClickListener {
                doOpenEditContact()
            }
            visibility = if (mMoreActionsConfig.showEditContact) View.VISIBLE else View.GONE
        }

        // 删除通讯录联系人
        mRemoveContactBtn = findViewById<View>(R.id.setting_remove_contact_btn).apply {
            setOnClickListener {
                doRemoveContact()
            }
            visibility = if (mMoreActionsConfig.showDeleteContact) View.VISIBLE else View.GONE
        }

        // 删除好友
        mRemoveFriendBtn = findViewById<View>(R.id.setting_remove_friend_btn).apply {
            setOnClickListener {
                doRemoveFriend()
            }
            visibility = if (mMoreActionsConfig.showDeleteFriend) View.VISIBLE else View.GONE
        }

        // 加入黑名单 本企业互联外部联系人不显示
        rl_black_list_opt = findView<View>(R.id.rl_black_list_opt).apply {
            // The second check overrides the first, so the row shows only when isSameCompany is
            // false and isEcpUser is true. For example, an outside contact of a non-ECP user stays
            // hidden.
            visibility = if (mMoreActionsConfig.isSameCompany) View.GONE else View.VISIBLE

            // 非企业用户不显示
            if (!mMoreActionsConfig.isEcpUser) {
                visibility = View.GONE
            }
        }

        // The checked state mirrors inBlacklist on every redraw. The click reads friendId when
        // tapped, not when bound.
        sb_black_list_opt = findViewById<SwitchButton>(R.id.sb_black_list_opt).apply {
            isChecked= mMoreActionsConfig.inBlacklist
            setOnClickListener { v -> switchButtonOpt(this, mMoreActionsConfig.friendId) }
        }
    }

    /**
     * 点击隐私规则
     */
    private fun doOpenSetAnswerRule() {
        LogHelper.logPlain(TAG,"openSetAnswerRule ")
        // Dispatch depends on the runtime type of data; anything other than PersonalEntity or
        // Contact does nothing. Ids are returned early when empty and must otherwise be decimal
        // int strings, since Integer.parseInt throws NumberFormatException on anything else.
        val data = mMoreActionsConfig.data

        if (data is PersonalEntity) {
            // 处理从个人通讯录进来的事件
            LogHelper.logPlain(TAG,"open rule set for personal data")
            val personalData = data as PersonalEntity

            LogHelper.logPlain(TAG,personalData.getId() + "  " + personalData.getName())

            if (TextUtils.isEmpty(personalData.getId())) return

            MinePluginHelper.startRulesProfileActivity(
                this,
                personalData.getName(),
                CONTACT_FROM_TYPE_PERSONAL,
                Integer.parseInt(personalData.getId())
            )
        } else if (data is Contact) {
            // 处理从企业通讯录和好友列表进来的事件

            val element = data as Contact

            LogHelper.logPlain(TAG,"open rule set for contact data")


            // 不是员工,没有id
            if (TextUtils.isEmpty(element.getGuid())) return


            val name = element.getDisplayName()
            // 进入隐私规则设置界面的类型
            if (element.contactType == 11) {
                MinePluginHelper.startRulesProfileActivity(
                    this, name,
                    CONTACT_FROM_TYPE_FRIEND,
                    Integer.parseInt(element.getGuid())
                )
            } else {
                MinePluginHelper.startRulesProfileActivity(
                    this, name,
                    CONTACT_FROM_TYPE_DEPARTMENT,
                    Integer.parseInt(element.getGuid())
                )
            }
        }
    }

    /**
     * 点击编辑
     */
    fun doOpenEditContact() {
        LogHelper.logPlain(TAG,"openEditContact")
        // Only PersonalEntity data can be edited. JsonHelper.convertObject turns it into the
        // PersonalContact that AddPersonalContactActivity.launchForEdit takes, and other data
        // types do nothing.
        val model = mMoreActionsConfig.data
        if (model is PersonalEntity) {
            val personalContact = JsonHelper.convertObject(model as PersonalEntity?, PersonalContact::class.java)
            AddPersonalContactActivity.launchForEdit(this, personalContact)
        }
    }

    private fun doRemoveContact() {
        LogHelper.logPlain(TAG,"doRemoveContact")

        // 目前只有相个人联系人提供移除联系人操作
        val model = mMoreActionsConfig.data
        // Nothing happens without a confirmation. On OK, the delete goes to the PersonalViewModel
        // from UIDelegate, not from this activity's ViewModelProvider, and this method neither
        // changes the config nor finishes the screen.
        if (model is PersonalEntity) {
            val id = model.getId()
            if (TextUtils.isEmpty(id)) return
            DialogHelper.createConfirmDialog(
                this,
                AppR.string.remove,
                R.string.contact_profile_contact_remove_msg, AppR.string.remove, AppR.string.cancel, false,
                object : DialogHelper.DialogCallback {
                    override fun doCancelAction() {
                    }

                    override fun doOkAction() {

                        val personalViewModel = UIDelegate.getInstance()
                            .getViewModel(PersonalViewModel::class.java)
                        personalViewModel.deleteContact(id)

                    }
                }).show()
        }
    }

    /**
     * 点击加入黑名单
     * @param switchButton   [SwitchButton]
     * @param userId 好友id
     */
    fun doShowBlacklistOpt(switchButton : SwitchButton, userId: String) {
        // A dialog appears only for contacts outside the company. For same-company contacts the
        // call returns without sending any request. After OK, the outcome arrives later through
        // addOrUpdateResult.
        LogHelper.logPlain(TAG,"doShowBlacklistOpt")

        // 不是本公司联系人
        if (!mMoreActionsConfig.isSameCompany) {
            DialogHelper.createTextConfirmDialog(
                this,
                AppCache.getString(R.string.contacts_add_blacklist),
                AppCache.getString(R.string.contacts_add_blacklist_tip),
                AppCache.getString(AppR.string.confirm2),
                AppCache.getString(AppR.string.cancel),
                false, object : DialogHelper.DialogCallback {
                    override fun doCancelAction() {
                    }

                    override fun doOkAction() {
                        LogHelper.info("-->>","确认加入黑名单")
                        blackListViewModel.addToBlacklist(userId)

                    }
                }).show()
        }
    }

    /**
     * 点击删除好友
     */
    private fun doRemoveFriend() {
        val id = mMoreActionsConfig.friendId
        LogHelper.logPlain(TAG,"doRemoveFriend friend : $id")

        // A null or empty friendId stops here before the dialog, which is what lets the later id!!
        // hold. The delete goes to the FriendsViewModel from UIDelegate, and this screen's flags
        // are left as they are.
        if (TextUtils.isEmpty(id)) return

        DialogHelper.createConfirmDialog(
            this, AppR.string.confirm_delete_friends,
            AppR.string.whether_confirm_delete_friends, AppR.string.confirm, AppR.string.cancel,
            false,
            object : DialogHelper.DialogCallback {
                override fun doCancelAction() {
                }

                override fun doOkAction() {
                    val viewModel = UIDelegate.getInstance()
                        .getViewModel(FriendsViewModel::class.java)
                    viewModel.deleteFriend(id!!)

                }
            }).show()
    }

    
    fun initToolbar() {
        // Makes this toolbar the support action bar and shows the left_arrow drawable as the up
        // indicator.
        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(AppR.drawable.left_arrow)
        }
    }

    override fun onReceiveRemote(remote: Remote?) {
        // Actions 2262 and 2239 only close the screen. Every branch needs a non-null remote, so
        // null is ignored.
        if (remote != null && remote.action == 2262) {
            finish()
        } else if (remote != null && remote.action == 2239) {
            finish()
        } else if (remote != null && remote.action == 2260) {  // 个人联系人更改
            // The body is cast without a type check, so action 2260 must carry an
            // AddOrUpdateContactTrans. On success, only the name is copied into the config's
            // entity in place, when the ids match, and nothing is redrawn.
            val trans =
                remote.body as AddOrUpdateContactTrans
            if (!trans.isSuccess()) {
                return
            }
            val newEntity =
                JsonHelper.convertObject(trans.getResData(), PersonalEntity::class.java)
            val data = mMoreActionsConfig.data

            if (data is PersonalEntity) {
                var entity = data as PersonalEntity?
                if (entity!!.getId() == newEntity!!.getId()) {
                    entity!!.setName(newEntity.getName())
                }
            }
        } else if (remote != null && remote.action == 2283) { // 黑名单变更

            // Only a successful AddOrUpdateBlackListTrans whose request userId equals a non-empty
            // friendId gets past these checks.
            val body = remote.body
            if (body is AddOrUpdateBlackListTrans) {
                if (body.isSuccess()) { // 操作成功之后更新按钮和设置界面
                    val reqData = body.getReqData()
                    if (reqData is AddOrUpdateBlackListReqInfo) {

                        // 避免更新其他联系人的身份
                        val userId = mMoreActionsConfig.friendId
                        if (userId.isNullOrEmpty() || userId != (reqData as AddOrUpdateBlackListReqInfo).userId) {
                            return
                        }

                        // Only contacts that ContactWrap reports as isOtherCompanyContact change
                        // the answer-rule row here. For a friend it is hidden after an add and
                        // shown after a remove, and for a non-friend it is always hidden. The
                        // config flags stay unchanged, so a later updateActionView call sets
                        // visibility from showAnswerRule again.
                        if (ContactWrap.createContactWrap(mMoreActionsConfig.friendId).isOtherCompanyContact()) { // 本企互联联系人
                            if (FriendsCache.containsFriend(mMoreActionsConfig.friendId)) { // 是好友，要在请求结果回来后更新隐私设置ui
                                val info = reqData
                                mSetAnswerRuleBtn.visibility = if (info.isAddBlacklist()) View.GONE else View.VISIBLE
                            } else {
                                mSetAnswerRuleBtn.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

}
