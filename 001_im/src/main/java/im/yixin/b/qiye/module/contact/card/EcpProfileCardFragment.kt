/*
 * Shows one contact's profile card and decides which actions the viewer may take on it.
 * onActivityCreated runs three steps in order: initView binds the lateinit views, the toolbar more
 * button and the VoLTE button observer; fillData resolves the contact through buildFillData into
 * mContact and fills the header, phone panel and department panel; forceRequestData asks the
 * server for fresh user info, and onResume asks again. Panels are filled before customViewSetting
 * runs, because the visibility rules read havePhoneInfo and mBusinessPhoneView, which
 * fillPhoneInfo writes. customViewSetting, visibleJudge and handleBlackStatus then set button
 * visibility and the moreActionsConfig flags, which the more-actions screen and applyAddFriend
 * read. onReceiveRemote handles broadcast actions: it refills the card, renames the contact,
 * reports call failures, or continues the add-friend flow that queryFriendInfo started.
 */
package im.yixin.b.qiye.module.contact.card

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import app.event.TraceHelper.TraceEvents

import com.alibaba.fastjson.JSON
import com.netease.service.PluginCenter
import com.netease.service.TracePlugin
import com.netease.service.contact.ContactPluginHelper
import com.netease.service.nim.NimPluginHelper
import com.netease.service.sms.SmsPluginHelper
import com.netease.service.trace.TracePluginHelper

import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.fragment.TFragment
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.qiye.common.util.StringValidator
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.ContactWrap
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.DepartmentDataCache
import im.yixin.b.qiye.module.contact.IContact
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.b.qiye.module.contact.item.SelectContactItemResult
import im.yixin.b.qiye.module.contact.model.Contact
import im.yixin.b.qiye.module.contact.model.ContactsContact
import im.yixin.b.qiye.module.contact.model.Department
import im.yixin.b.qiye.module.friends.FriendsCache
import im.yixin.b.qiye.module.friends.SelectFriendGroupDialog
import im.yixin.b.qiye.module.friends.SendFriendsRequestActivity
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.res.FriendCardEntity
import im.yixin.b.qiye.network.http.res.RequestEntity
import im.yixin.b.qiye.network.http.trans.QueryFriendInfoTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.b.qiye.network.http.trans.base.HttpTrans
import im.yixin.qiye.contact.R
import im.yixin.qiye.R as AppR
import im.yixin.qiye.skinres.R as SkinR

import java.util.Arrays

import blacklist.BlacklistCache
import blacklist.BlacklistManager

import app.model.EnterpriseUser


import app.limit.SeniorLimitCache

import app.log.LogHelper

import app.dialog.DialogHelper

import app.ui.toast.ActionBarHelper
import app.ui.toast.ClipboardHelper
import app.ui.toast.ToastUtil

import app.preferences.AppPreferences

import toast.ToastUtils

/**
 * 个人主页显示的员工信息的base
 */
open class EcpProfileCardFragment : TFragment() {
    companion object {
        /**
         * Log tag passed to every LogHelper call in this class.
         */
        const val TAG = "EcpProfileCardFragment"
    }

    /**
     * Set only by fillData, from buildFillData. Click handlers, onReceiveRemote,
     * showBottomActionMenu, doActionSendSms and originTypeToContactType all read it, so they must
     * not run before the first fillData, or the lateinit access throws.
     */
    protected lateinit var mContact: Contact

    /**
     * Nullable holder for the VoLTE call button. updateVolteButton shows or hides it from the
     * conversation plugin's VoLTE state and dial type.
     */
    private var mMakeVolteButton: View? = null

    /**
     * 头像信息
     */
    protected lateinit var avatarImage: HeadImageView

    /**
     * 用户名信息
     */
    protected lateinit var nameText: TextView

    /**
     * Shows mContact.realName, except for a same-company contact whose nick is empty; then
     * fillData leaves its text untouched.
     */
    protected lateinit var nickText: TextView
    /**
     * 签名信息
     */
    protected lateinit var descText: TextView

    /**
     * Spacer that fillPhoneInfo shows for a restricted friend or an invisible friend, and hides
     * for a restricted non-friend.
     */
    protected lateinit var v_space1: View

    /**
     * Second spacer; every early return in fillPhoneInfo hides it.
     */
    protected lateinit var v_space2: View

    /**
     * Hidden at the start of each fillData. fillPhoneInfo shows it again when SeniorLimitCache
     * contains the contact's guid.
     */
    protected lateinit var tv_no_authorization: View

    /**
     * Row view for the ecpPhoneCode number, assigned only when fillPhoneInfo adds that row.
     * visibleJudge uses it being non-null to decide whether an invisible friend still sees the
     * phone panel and the more button.
     */
    protected var mBusinessPhoneView: View? = null

    /**
     * True once any of ecpPhoneCode, officephone, mobile1 or mobile2 gets a row. Email, short
     * codes and phoneList entries do not set it. updateMoreActionMenu reads it to hide the more
     * button for contacts without an account.
     */
    protected var havePhoneInfo = false

    /**
     * fillPhoneInfo's flag for whether any phone-panel row was added; it decides that panel's
     * visibility. fillDepartmentInfo uses its own local variable of the same name, so it never
     * changes this field.
     */
    protected var haveContent = false

    /**
     * Blacklist label. visibleJudge hides it on each call and shows it only for a blocked contact
     * from the same address list in another company.
     */
    protected lateinit var tv_blacklisted: View
    /**
     * 添加好友按钮
     */
    protected lateinit var addFriendBtn: View

    /**
     * 发送消息按钮
     */
    protected lateinit var sendMsgBtn: View

    /**
     * 更多菜单按钮
     */
    protected lateinit var moreActionBtn: View

    /**
     * Flags collected by customViewSetting, visibleJudge and handleBlackStatus. The whole object
     * is handed to EcpProfileMoreActionsActivity, and applyAddFriend reads inBlacklist from it to
     * choose between a warning and a friend request.
     */
    protected val moreActionsConfig = MoreActionsConfig()

    /**
     * 查询好友信息的请求
     */
    private var queryFriendInfoTrans: FNHttpsTrans? = null


    /**
     * Container id taken from the app module's resources, not from this contact module's R.
     */
    override fun getContainerId(): Int {
        return AppR.id.fragment_container
    }

    /**
     * Subclasses override this. While it returns true, the last step of customViewSetting hides
     * the send-message button for a contact with no userId.
     */
    protected open fun needCheckEcpAccount(): Boolean {
        return true
    }

    /**
     * 构建个人名片填充数据
     */
    open fun buildFillData(): Contact {
        // The contact key comes from the host activity's EXTRA_ID extra. Each lookup below runs
        // only if the previous one returned null.
        val contactId = activity?.intent?.getStringExtra("EXTRA_ID")
        // Tries the in-memory contact cache first, then the database with the boolean flag set to
        // true.
        var contact = ContactsDataCache.getInstance().getContact(contactId)
                ?: ContactsDataCache.getInstance().getContactFromDB(contactId, true)
        if (contact == null) {
            // Third source: the cache's not-active contacts.
            contact = ContactsDataCache.getInstance().getNotActiveContact(contactId)
        }
        if (contact == null) {
            // Last lookup: the database again, with the flag set to false.
            contact = ContactsDataCache.getInstance().getContactFromDB(contactId, false)
        }
        if (contact == null) {
            // Falls back to an empty Contact, so fillData never receives null. An empty contact
            // has no guid, which makes customViewSetting return after the self check.
            contact = Contact()
        }
        return contact
    }

    /**
     * 重新请求当前联系人的用户信息
     */
    open fun forceRequestData() {
        // Uses the same EXTRA_ID extra as buildFillData. It is treated here as a userId.
        val userId = activity?.intent?.getStringExtra("EXTRA_ID")
        //针对使用userId 的处理逻辑
        if (userId.isNullOrEmpty()) {
            // Without an id no request is sent, and the card keeps what buildFillData found.
            return
        }
        val contact = ContactsDataCache.getInstance().getContactByUid(userId)
        val wrap = ContactWrap.createContactWrap(contact)
        // A contact from the same address list in another company is refreshed by guid, plus a
        // batch request by userId. Any other contact is refreshed by the intent's userId. Neither
        // result is read here.
        if (wrap.isSameAddressListOtherCompany) {
            ContactHttpClient.getUserInfo(contact.guid, null)
            ContactHttpClient.getBatchUserInfo(arrayListOf(contact.userId))
        } else {
            ContactHttpClient.getUserInfo(userId, null)
        }
    }

    /**
     * 用于刷新数据
     */
    open fun refreshData(newData: Any) {

    }



    /**
     * Opens a one-to-one chat by userId and records a trace event whose source comes from
     * getLastTracePathValue. A contact with only a guid opens the chat by guid without tracing.
     * When both are empty, nothing happens.
     */
    open fun openSendMsg(contact: Contact) {
        if (!TextUtils.isEmpty(contact.userId)) {
            val lastTracePathValue = getLastTracePathValue()
            trackEvent(TraceEvents.getMsgSingleChatEvent(), mapOf("MsgSingleChatSource" to lastTracePathValue))
            requireActivity().let {
                NimPluginHelper.startP2PSession(it, contact.userId, false, null)
            }
        } else if (!TextUtils.isEmpty(contact.guid)) {
            requireActivity().let {
                NimPluginHelper.startP2PSession(it, contact.guid, false, null)
            }
        }
    }



    /**
     * 打开更多操作页面
     */
     fun openShowMoreActions() {
        // Logs the current flags and opens the more-actions screen with moreActionsConfig. Nothing
        // opens while the fragment has no context.
        LogHelper.logPlain(TAG, "click open more actions!")
        LogHelper.logPlain(TAG, "more config $moreActionsConfig")
        context?.let {
            EcpProfileMoreActionsActivity.start(it, moreActionsConfig)
        }

    }

    /**
     * 添加好友
     * @param contact
     */
    open fun applyAddFriend(contact: Contact) {
        // A contact without a guid cannot be added, so the click does nothing.
        if (TextUtils.isEmpty(contact.guid)) {
            return
        }
        // The branches below call requireContext and requireActivity, which throw once the
        // fragment is detached.
        if (!isAdded) return
        // Enterprise users carry their own data in extraData. A blacklisted one gets an alert that
        // uses the name shown on the card, or the user's own name when the card shows none.
        if (contact.extraData is EnterpriseUser) {
            //判断是否在黑名单中
            if (moreActionsConfig.inBlacklist) {
                var name: CharSequence? = nameText.text
                if (TextUtils.isEmpty(name)) {
                    name = (contact.extraData as EnterpriseUser).name
                }
                DialogHelper.showAlert(requireContext(),
                        "黑名单提示", AppCache.getString(R.string.contacts_add_blacklist_tip4, name))
            } else {
                val user = contact.extraData as EnterpriseUser
                LogHelper.logPlain(TAG, "apply add friend ${contact.guid}")
                // The friend request screen gets a request built from the enterprise user's data.
                SendFriendsRequestActivity.start(requireActivity(), user.convertToRequestEntity())
            }
        } else {
            //判断是否在黑名单中
            if (moreActionsConfig.inBlacklist) {
                if (contact.isSameCompany) {
                    LogHelper.info("-->>", JSON.toJSONString(contact))
                    throw IllegalArgumentException("参数错误")
                } else {
                    // Blacklisted contacts from other companies get an info dialog whose only
                    // button does nothing.
                    DialogHelper.showConfirmDialog(requireContext(), "黑名单提示",
                            AppCache.getString(R.string.contacts_add_blacklist_tip4, contact.displayName), AppCache.getString(AppR.string.iknow), false) { }
                }

            } else {
                // Any other contact is first looked up on the server. The reply arrives through
                // onReceiveRemote, action 2258, which then calls handleAddFriend.
                val uid = contact.userId
                queryFriendInfo(uid)
            }
        }

    }

    private fun queryFriendInfo(uid: String) {
        // Keeps the transaction so onReceiveRemote can match the reply with same(). A newer query
        // replaces it, so replies to older queries are ignored.
        queryFriendInfoTrans = ContactHttpClient.queryFriendInfoById(uid)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.contact_ecp_profile_card, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView must come first, because fillData writes to the lateinit views it binds.
        initView()
        fillData()
        // Together with onResume, the first display sends this request twice.
        forceRequestData()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the card asks the server for fresh user info again.
        forceRequestData()
    }

     /**
      * Without an SMS plugin, hands the number to the system SMS app. With the plugin, it looks
      * for the contact's inner entry whose mobile equals the number, marks that entry as selected
      * on a new ContactItem, and opens the plugin's composer with that single item. If no entry
      * matches, nothing happens.
      */
     open fun doActionSendSms(phoneNumber: String) {
        LogHelper.logPlain(TAG, "send sms $phoneNumber")
        if (PluginCenter.getSmsPlugin() == null) {
            openSystemSmsSend(phoneNumber)
        } else {
            val allContact = ContactsContact(mContact)
            val selectedMobile = allContact.innerContactInfo
            for (item in selectedMobile) {
                if (item.mobile == phoneNumber) {
                    val contactItem = ContactItem(ContactsContact(mContact))
                    // The selected set is cast to HashSet; any other set type would throw
                    // ClassCastException here.
                    val requests = contactItem.selectedMobile as HashSet<SelectContactItemResult>
                    requests.add(item)
                    SmsPluginHelper.createSmsFromIM(requireActivity(), Arrays.asList(contactItem))
                    break
                }
            }
        }
    }

    /**
     * Reports whether the conversation plugin is loaded; customViewSetting uses it for the default
     * of showAnswerRule.
     */
    fun isConversationPluginLoaded() = PluginCenter.getConversationPlugin() != null

    /**
     * 根据数据源构造视图
     */
    protected fun fillData() {
        // mContact is rebuilt on every call, so a refill after broadcast action 2009 picks up
        // cache changes.
        mContact = buildFillData()
        // The adapter reads mContact each time the helper calls it, and uses validUid as the
        // contact id.
        ContactViewHelper.setContactAvatar(object : IContact {
            override fun getContactType() = mContact.contactType

            override fun getNickName() = mContact.nick

            override fun getRealName() = mContact.displayName

            override fun getDisplayName() = mContact.displayName

            override fun getAvatar() = mContact.icon

            override fun getContactId() = mContact.validUid
        }, avatarImage)
        // The displayed name comes from a guid lookup of validUid, not from mContact. When that
        // lookup finds nothing, the name text is set to null and shows empty.
        val iContact: Contact? = ContactsDataCache.getInstance().getContactByGuid2(mContact.validUid)
        // 名称
        nameText.text = iContact?.displayName
        // nick, 设为真实姓名
        run {
            // return@run leaves only the run block, so the steps after it still run.
            if (iContact?.isSameCompany == true && TextUtils.isEmpty(iContact.nick)) {
                return@run
            }
            nickText.text = mContact.realName
        }
        //隐藏无权限提示
        tv_no_authorization.visibility = View.GONE
        // 签名，兼容空字段
        descText.text = mContact.sign ?: ""
        //当签名为空隐藏控件
        descText.visibility = if (TextUtils.isEmpty(mContact.sign)) View.GONE else {
            descText.text = mContact.sign
            View.VISIBLE
        }

        // 填充电话信息
        fillPhoneInfo(mContact)
        //填充部门信息
        fillDepartmentInfo(mContact)
        // Runs after both panels are filled, because its visibility rules read havePhoneInfo and
        // mBusinessPhoneView.
        customViewSetting(mContact)
        // The listeners read the mContact property when clicked, so they act on the contact from
        // the latest fill.
        sendMsgBtn.setOnClickListener { openSendMsg(mContact) }
        addFriendBtn.setOnClickListener { applyAddFriend(mContact) }
    }




    /**
     * 根据条件显示或者隐藏更多操作菜单
     */
    protected fun updateMoreActionMenu() {
        // The more button is shown when at least one menu entry exists: answer rule, delete friend
        // or edit contact.
        var isNotEnableStatus = moreActionsConfig.showAnswerRule || moreActionsConfig.showDeleteFriend || moreActionsConfig.showEditContact
        //只有答疑规则时，没有 userId 且没有电话信息则不显示更多
        if (moreActionsConfig.showAnswerRule && !moreActionsConfig.showDeleteFriend && !moreActionsConfig.showEditContact) {
            if (TextUtils.isEmpty(mContact.userId) || mContact.userId == "0") {
                if (!havePhoneInfo) {
                    isNotEnableStatus = false
                }
            }
        }
        // INVISIBLE rather than GONE keeps the button's space in the action bar.
        moreActionBtn.visibility = if (isNotEnableStatus) View.VISIBLE else View.INVISIBLE
        //已拉黑时显示更多
        if (BlacklistCache.isBlocked(mContact.validUid)) {
            moreActionBtn.visibility = View.VISIBLE
        }
    }

    /**
     * 根据联系人设置按钮和更多菜单
     * @param contact
     */
    open fun customViewSetting(contact: Contact) {
        // Without a guid, the config keeps its previous values and the only change is hiding all
        // three buttons for the user's own card.
        if (TextUtils.isEmpty(contact.guid)) {
            if (isSelf(contact)) {
                addFriendBtn.visibility = View.GONE
                sendMsgBtn.visibility = View.GONE
                moreActionBtn.visibility = View.GONE
            }
            return
        }
        // The wrap is built from the cache entry for userId and decides the same-address-list case
        // below.
        val wrap = ContactWrap.createContactWrap(ContactsDataCache.getInstance().getContactByUid(contact.userId))
        // A contact counts as in-company when FriendsCache does not mark its guid as external.
        val mobilePhoneInCompany = !FriendsCache.isExternalContact(contact.guid)
        val containsFriend = FriendsCache.containsFriend(contact.userId)
        moreActionsConfig.data = contact
        // The more-actions target is the guid when userId is empty or "0", and the userId
        // otherwise.
        if (TextUtils.isEmpty(contact.userId) || TextUtils.equals(contact.userId, "0")) {
            moreActionsConfig.friendId = contact.guid
        } else {
            moreActionsConfig.friendId = contact.userId
        }
        moreActionsConfig.showAnswerRule = isConversationPluginLoaded()
        moreActionsConfig.showDeleteFriend = containsFriend
        moreActionsConfig.isSameCompany = mobilePhoneInCompany
        moreActionsConfig.inBlacklist = contact.inBlackList == 1
        // Without a usable userId there is no account to message or add, so both buttons hide and
        // the config marks the contact as not an ECP user.
        if (TextUtils.isEmpty(contact.userId) || TextUtils.equals(contact.userId, "0")) {
            sendMsgBtn.visibility = View.GONE
            addFriendBtn.visibility = View.GONE
            moreActionsConfig.isEcpUser = false
        } else {
            // Decision order: same company → message; else friend → message; else add friend. The
            // answer rule is offered only for a contact from the same address list in another
            // company.
            if (mobilePhoneInCompany) {
                sendMsgBtn.visibility = View.VISIBLE
                addFriendBtn.visibility = View.GONE
                moreActionsConfig.isSameCompany = true
            } else {
                if (containsFriend) {
                    sendMsgBtn.visibility = View.VISIBLE
                    addFriendBtn.visibility = View.GONE
                } else {
                    if (wrap.isSameAddressListOtherCompany) {
                        sendMsgBtn.visibility = View.GONE
                        addFriendBtn.visibility = View.VISIBLE
                        moreActionsConfig.showAnswerRule = true
                    } else {
                        sendMsgBtn.visibility = View.GONE
                        addFriendBtn.visibility = View.VISIBLE
                        moreActionsConfig.showAnswerRule = false
                    }
                }
                // Blocking overrides that order: no add-friend button, and neither delete friend
                // nor answer rule in the menu.
                if (BlacklistCache.isBlocked(contact.validUid)) {
                    addFriendBtn.visibility = View.GONE
                    moreActionsConfig.showDeleteFriend = false

                    moreActionsConfig.showAnswerRule = false
                }
            }
        }
        // The more button's visibility is computed from the flags set so far. The self check,
        // visibleJudge and the empty-userId rule below can still hide buttons afterwards.
        updateMoreActionMenu()
        //是自己的话，各种隐藏
        if (isSelf(contact)) {
            addFriendBtn.visibility = View.GONE
            sendMsgBtn.visibility = View.GONE
            moreActionBtn.visibility = View.GONE
        }
        visibleJudge(contact)
        // Runs after updateMoreActionMenu, so its flag changes reach only the more-actions screen,
        // not the more button's visibility.
        handleBlackStatus(contact)

        // 没有 userId 时隐藏发消息
        if (needCheckEcpAccount() && TextUtils.isEmpty(contact.userId)) {
            sendMsgBtn.visibility = View.GONE
        }
    }

    /**
     * 处理黑名单状态
     * @param contact
     */
    private fun handleBlackStatus(contact: Contact) {
        // Blocking is keyed by validUid. Clearing these flags removes delete friend and answer
        // rule from the more-actions screen.
        val uId = contact.validUid
        if (BlacklistCache.isBlocked(uId)) {
            moreActionsConfig.showDeleteFriend = false
            moreActionsConfig.showAnswerRule = false
        }
    }


    private fun getSeniorLimit(contact: Contact): Boolean {
        // Membership of the guid in SeniorLimitCache marks a restricted contact. visibleJudge,
        // fillPhoneInfo and fillDepartmentInfo hide content for it.
        return SeniorLimitCache.getInstance().containsGuid(contact.guid)
    }

    /**
     * 判断权限相关
     */
    protected open fun visibleJudge(contact: Contact) {
        // Result of VisiblePermissionHelper.visibleWithCanSearch for this contact; the steps below
        // use it to hide buttons and panels when false.
        val visible = VisiblePermissionHelper.visibleWithCanSearch(contact)
        LogHelper.logPlain(TAG, contact.displayName + "  - isvisible = " + visible)
        if (contact.otherContactInAddressList()) {

            updateMoreActionMenu()
        }
        // Reset on every call, so a refill clears a label left from an earlier state.
        tv_blacklisted.visibility = View.GONE
        val contactWrap = ContactWrap.createContactWrap(contact.userId)
        // Only the same-address-list, other-company case is checked against the blacklist here.
        if (contactWrap != null && contactWrap.isSameAddressListOtherCompany) {//如果是同商 并且已经在黑名单中了
            val uIdDict = contact.userId
            if (BlacklistManager.isBlocked(uIdDict)) {
                tv_blacklisted.visibility = View.VISIBLE//显示黑名单
                // Setting inBlacklist makes applyAddFriend show the blacklist warning instead of
                // sending a request.
                moreActionsConfig.inBlacklist = true
                //如果已经是好友了可以发消息
                if (FriendsCache.containsFriend(contact.userId)) {
                    // A blocked contact who is already a friend can still be messaged. A blocked
                    // non-friend loses both the message and add buttons.
                    sendMsgBtn.visibility = View.VISIBLE
                } else {
                    sendMsgBtn.visibility = View.GONE
                    addFriendBtn.visibility = View.GONE
                }
            }
        }
        // Restricted contacts lose the message and add buttons; the more button is made invisible
        // but keeps its space.
        if (getSeniorLimit(contact)) {
            sendMsgBtn.visibility = View.GONE
            addFriendBtn.visibility = View.GONE
            moreActionBtn.visibility = View.INVISIBLE
        }
        // An invisible contact first loses all three buttons and both info panels. The cases below
        // then restore some of them.
        if (!visible) {//不可见 隐藏所有
            addFriendBtn.visibility = View.GONE
            sendMsgBtn.visibility = View.GONE
            moreActionBtn.visibility = View.GONE
            findView<View>(R.id.phone_info_panel)?.visibility = View.GONE
            //隐藏电话和部门信息
            findView<View>(R.id.department_info_panel)?.visibility = View.GONE
            //好友可以发送消息
            if (!visible && FriendsCache.containsFriend(contact.userId)) {
                // An invisible friend can still be messaged and deleted. The phone panel and more
                // button return only if fillPhoneInfo added the ecpPhoneCode row.
                sendMsgBtn.visibility = View.VISIBLE
                moreActionsConfig.showDeleteFriend = true
                if (mBusinessPhoneView != null) {
                    findView<View>(R.id.phone_info_panel)?.visibility = View.VISIBLE
                    moreActionBtn.visibility = View.VISIBLE//更多信息可见
                } else {
                    findView<View>(R.id.phone_info_panel)?.visibility = View.GONE
                    moreActionBtn.visibility = View.GONE
                }
            } else if (!visible && contactWrap.isSameAddressListOtherCompany) {// 非可见 同商
                // An invisible non-friend from the same address list in another company can still
                // be added, and can open the more menu without the answer rule.
                addFriendBtn.visibility = View.VISIBLE//添加好友
                moreActionBtn.visibility = View.VISIBLE//更多信息可见
                moreActionsConfig.showAnswerRule = false//不显示答疑规则
            }
        }
    }

    /**
     * 判断是否自己
     */
    fun isSelf(contact: Contact): Boolean {
        val account = contact.guid
        // Only a null guid falls back to userId; an empty guid is compared as is against the
        // logged-in account.
        return TextUtils.equals(account ?: contact.userId, AppCache.getAccount())
    }

    /**
     * Adds one key/value row to containerView and returns it so the caller can adjust it further.
     * Rows with any action flag use the layout with icons; other rows use the layout without
     * icons. Both layouts must contain the key, value and three button ids, because those views
     * are used without null checks.
     */
    private fun addContactInfoView(containerView: ViewGroup, itemKey: String, itemValue: String, contact: Contact, isPhone: Boolean = false, isSms: Boolean = false, isEmail: Boolean = false): View {
        val inflater = LayoutInflater.from(activity)
        val resId = if ((isPhone || isSms || isEmail)) {
            R.layout.contact_ecp_profile_card_item
        } else {
            R.layout.contact_ecp_profile_card_item_noicon
        }
        val out = inflater.inflate(resId, containerView, false)
        containerView.addView(out)

        val keyText = out.findViewById<View>(R.id.contact_item_key_text) as TextView
        keyText.text = itemKey

        val valueText = out.findViewById<View>(R.id.contact_item_value_text) as TextView
        valueText.text = itemValue

        val callBtn = out.findViewById<View>(R.id.contact_item_call_btn)
        // No call or SMS button on the user's own card.
        callBtn.visibility = if (isPhone && !isSelf(contact)) View.VISIBLE else View.GONE

        val smsBtn = out.findViewById<View>(R.id.contact_item_sms_btn)
        smsBtn.visibility = if (isSms && !isSelf(contact)) View.VISIBLE else View.GONE

        val emailBtn = out.findViewById<View>(R.id.contact_item_email_btn)
        emailBtn.visibility = if (isEmail) View.VISIBLE else View.GONE
        emailBtn.visibility = View.GONE

        // A long press opens the bottom menu, which offers copy on every row and call or SMS under
        // the same self rule as the buttons.
        out.setOnLongClickListener {
            showBottomActionMenu(itemKey, itemValue, isPhone && !isSelf(contact), isSms && !isSelf(contact))
            true
        }
        if (isEmail) {
            emailBtn.setOnClickListener {
                invokeSendEmail(itemValue)
            }
        }
        if (isSms) {
            smsBtn.setOnClickListener {
                doActionSendSms(itemValue)
            }
        }
        if (isPhone) {
            callBtn.setOnClickListener { view ->
                doActionMakeCall(itemValue, if ((contact.contactType == 6 || contact.contactType == 12)) null else contact.userId, contact.userId, originTypeToContactType(contact.contactType))
                val params = HashMap<String, String>()
                params.put("CallSrcPage", "MsgContactCard")
                TracePluginHelper.traceClick(view, "CallEntry", params)
            }
        }

        return out
    }

    /**
     * Bottom menu for a row. Its message is "key : value". Call appears when isPhone, SMS when
     * isSms, and copy always. Each button closes the dialog after acting.
     */
    private fun showBottomActionMenu(itemKey: String, itemValue: String, isPhone: Boolean = false, isSms: Boolean = false) {
        val dialog = CustomAlertDialog(activity)
        dialog.setMessage("$itemKey : $itemValue")
        if (isPhone) {
            dialog.addButton(AppR.string.ring) {
                // Reads mContact for the same uid rule as the row's call button: no uid for types
                // 6 and 12.
                val isGroupUser = mContact.contactType == 6
                val hasUid = !isGroupUser && mContact.contactType != 12
                val uid = if (hasUid) mContact.userId else null
                val userId = mContact.userId
                doActionMakeCall(itemValue, uid, userId, originTypeToContactType(mContact.contactType))
                val params = HashMap<String, String>()
                params.put("CallSrcPage", "MsgContactCard")
                val view = this@EcpProfileCardFragment.view
                // The trace call needs the fragment's view; if the view is already gone, only the
                // trace is skipped.
                if (view != null) {
                    TracePluginHelper.traceClick(view, "CallEntry", params)
                }
                dialog.dismiss()
            }
        }
        if (isSms) {
            dialog.addButton(AppR.string.auto_gen_stringid521) {
                doActionSendSms(itemValue)
                dialog.dismiss()
            }
        }
        dialog.addButton(AppR.string.copy_has_blank) {
            doActionCopy(itemValue)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun doActionCopy(content: String) {
        // Copies the value to the clipboard and confirms with a toast.
        ClipboardHelper.copyToClipboard(activity, content)
        ToastUtil.showToast(activity, AppR.string.copy_done)
    }

    /**
     * Without the conversation plugin, falls back to the system dialer; otherwise places a SIP
     * call with the uid, contact id and mapped type.
     */
    private fun doActionMakeCall(phoneNumber: String, uid: String?, contactId: String, contactType: Int) {
        LogHelper.logPlain(TAG, "make call $phoneNumber uid $uid")
        if (PluginCenter.getConversationPlugin() == null) {
            openSystemCall(phoneNumber)
        } else {
            PluginCenter.getConversationPlugin()?.also {
                it.makeSipCall(phoneNumber, uid, contactId, contactType)
            }
        }
    }

    private fun invokeSendEmail(email: String) {
        LogHelper.logPlain(TAG, "send email button click $email")
        // The mailto URI opens a chooser of mail apps. Nothing starts while the fragment has no
        // activity.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
        activity?.startActivity(Intent.createChooser(emailIntent, getString(R.string.contact_profile_send_email)))
    }


    /**
     * 创建部门列表字符串
     */
    private fun buildDepartmentListString(info: List<Contact.DepInfo?>?): String? {
        // Null or empty input returns null, so fillDepartmentInfo adds no department row.
        if (info == null || info.isEmpty()) {
            return null
        }
        // One line per department, with newlines between them. Each line lists that department's
        // super departments from last to first, joined by " >". Example: parents [A, B, C] gives
        // "C >B >A". A department with no parents adds an empty line.
        val sb = StringBuffer()
        var firstDep = true
        for (e in info) {
            if (!firstDep) {
                sb.append("\n")
            }
            val parents: List<Department?> = DepartmentDataCache.getInstance().getSuperDepartments(e?.depId)
            var first = true
            for (i in parents.indices.reversed()) {
                if (!first) {
                    sb.append(" >")
                }
                sb.append(DepartmentDataCache.getInstance().getDepartment(parents[i]?.deptId)?.name)
                first = false
            }
            firstDep = false
        }
        return sb.toString()
    }

    private fun getLastTracePathValue(): String {
        // Maps the host activity's caller name to the trace source label sent by openSendMsg. An
        // unknown caller gives "", and so does a host that is not a TActionBarActivity, because
        // the failing cast is caught.
        return try {
            val userInfoPath = (activity as TActionBarActivity).getCallerName()
            var path = ""
            when (userInfoPath) {
                TracePlugin.GLOBAL_SEACH -> path = "SearchBar"
                TracePlugin.MESSAGE_INFO -> path = "MsgsContactCard"
                TracePlugin.SMS_DETAIL -> path = "SMSContactCard"
                TracePlugin.CALL_LOG_DETAIL -> path = "CallLogContactCard"
                TracePlugin.CONTACT_LIST -> path = "CorporateListContactCard"
            }
            path
        } catch (e: Exception) {
            ""
        }
    }

    private fun fillDepartmentInfo(contact: Contact?) {
        val departmentInfoPanel = findView<View>(R.id.department_info_panel)
        // fillData always passes a contact; this guard only applies to other callers.
        if (contact == null) {
            departmentInfoPanel.visibility = View.GONE
            return
        }
        // 受限或特殊企业类型时不显示部门信息
        if (getSeniorLimit(contact) || AppPreferences.isSpecialCompanyType()) {
            departmentInfoPanel.visibility = View.GONE
            return
        }
        val wrap = ContactWrap.createContactWrap(contact)
        val phoneInfoContainer = findView<View>(R.id.department_info_container) as ViewGroup
        // Clears rows from a previous fill, so refills do not add duplicates.
        phoneInfoContainer.removeAllViews()
        var haveContent = false
        //自己不显示公司信息
        if (!isSelf(contact) && !TextUtils.isEmpty(contact.companyName)) {
            haveContent = true
            val title = getString(R.string.contact_profile_company)

            contact.companyName.also {
                addContactInfoView(phoneInfoContainer, title, it!!, contact)
            }
        }
        val dep = buildDepartmentListString(contact.depInfos)
        if (!TextUtils.isEmpty(dep)) {
            haveContent = true
            val title = getString(R.string.contact_profile_department)
            addContactInfoView(phoneInfoContainer, title, dep!!, contact)
        }

        if (!TextUtils.isEmpty(contact.position)) {
            haveContent = true
            val title = getString(R.string.contact_profile_position)
            addContactInfoView(phoneInfoContainer, title, contact.position!!, contact)
        }

        //同地址本的其他企业不显示工号
        if (!TextUtils.isEmpty(contact.staffCode) && !wrap.isSameAddressListOtherCompany) {
            haveContent = true
            val title = getString(R.string.contact_profile_staffcode)
            addContactInfoView(phoneInfoContainer, title, contact.staffCode!!, contact)
        }

        if (!TextUtils.isEmpty(contact.officeAddr)) {
            haveContent = true
            val title = getString(R.string.contact_profile_address)
            addContactInfoView(phoneInfoContainer, title, contact.officeAddr!!, contact)
        }

        // The panel is visible only when at least one row was added.
        departmentInfoPanel.visibility = if (haveContent) View.VISIBLE else View.GONE
    }

    private fun fillPhoneInfo(contact: Contact?) {
        val phoneInfoPanel = findView<View>(R.id.phone_info_panel)
        if (contact == null) {
            phoneInfoPanel.visibility = View.GONE
            return
        }
        // isVisible and isFriend together pick one of the early-return cases below.
        val isVisible = VisiblePermissionHelper.visibleWithCanSearch(contact)
        val isFriend = FriendsCache.containsFriend(contact.validUid)
        LogHelper.logPlain(TAG, "getSeniorLimit ${getSeniorLimit(contact)}  isVisible $isVisible isFriend $isFriend")

        //受限且不是好友，只显示无权限提示
        if (getSeniorLimit(contact) && !isFriend) {
            phoneInfoPanel.visibility = View.GONE
            v_space1.visibility = View.GONE
            v_space2.visibility = View.GONE
            tv_no_authorization.visibility = View.VISIBLE
            return
        }
        val phoneInfoContainer = findView<View>(R.id.phone_info_container) as ViewGroup
        // The container is cleared before the restricted-friend case, so such a friend sees an
        // empty container next to the no-authorization label.
        phoneInfoContainer.removeAllViews()
        //受限的好友
        if (getSeniorLimit(contact) && isFriend) {
            v_space1.visibility = View.VISIBLE
            v_space2.visibility = View.GONE
            tv_no_authorization.visibility = View.VISIBLE
            return
        }
        // Reset before rows are added, so updateMoreActionMenu sees only this fill's numbers.
        haveContent = false
        havePhoneInfo = false
        LogHelper.logPlain(TAG, "profile ecpPhone code : " + contact.ecpPhoneCode)
        if (!TextUtils.isEmpty(contact.ecpPhoneCode)) {
            haveContent = true
            havePhoneInfo = true
            val title = getString(R.string.contact_profile_ecp_phone_code)
            // The business number gets call and SMS buttons, and its row is kept for visibleJudge.
            mBusinessPhoneView = addContactInfoView(phoneInfoContainer, title, contact.ecpPhoneCode!!, contact, true, true)
        }
        //不可见的好友只显示企业号码
        if (!isVisible && isFriend) {
            v_space1.visibility = View.VISIBLE
            v_space2.visibility = View.GONE
            tv_no_authorization.visibility = View.GONE
            return
        }

        LogHelper.logPlain(TAG, "profile officephone : " + contact.officephone)
        if (!TextUtils.isEmpty(contact.officephone)) {
            haveContent = true
            havePhoneInfo = true
            val title = getString(SkinR.string.contact_profile_phone_work)
            // The office number gets a call button but no SMS button.
            addContactInfoView(phoneInfoContainer, title, contact.officephone!!, contact, true)
        }
        //手机1
        LogHelper.logPlain(TAG, "profile mobile1 : " + contact.mobile1)
        if (!TextUtils.isEmpty(contact.mobile1)) {
            haveContent = true
            havePhoneInfo = true
            val title = getString(R.string.contact_profile_phone1)
            addContactInfoView(phoneInfoContainer, title, contact.mobile1!!, contact, true, true)
        }
        //手机2
        LogHelper.logPlain(TAG, "profile mobile1 : " + contact.mobile2)
        if (!TextUtils.isEmpty(contact.mobile2)) {
            haveContent = true
            havePhoneInfo = true
            val title = getString(R.string.contact_profile_phone2)
            addContactInfoView(phoneInfoContainer, title, contact.mobile2!!, contact, true, true)
        }
        //邮箱
        LogHelper.logPlain(TAG, "profile email : " + contact.email)
        if (!TextUtils.isEmpty(contact.email)) {
            haveContent = true
            val title = getString(R.string.contact_profile_email)
            // The only row with the email flag.
            addContactInfoView(phoneInfoContainer, title, contact.email!!, contact, false, false, true)
        }

        LogHelper.logPlain(TAG, "profile mobileVpn : " + contact.mobileVpn)
        if (!TextUtils.isEmpty(contact.mobileVpn)) {
            haveContent = true
            val title = getString(R.string.contact_profile_mobile_short_code)
            // Added with the call flag, but the lines below set the call button from
            // ShortCodeConfig instead.
            val viewInflate = addContactInfoView(phoneInfoContainer, title, contact.mobileVpn!!, contact, true, false)
            //短号拨打开关
            if (ShortCodeConfig.isEnabled()) {
                val callBtn = viewInflate.findViewById<ImageView>(R.id.contact_item_call_btn)
                //如果是自己则不显示
                if (AppCache.getAccount().equals(contact.validUid)) {
                    callBtn.visibility = View.GONE
                } else {
                    callBtn.visibility = View.VISIBLE
                }
            } else {
                val callBtn = viewInflate.findViewById<ImageView>(R.id.contact_item_call_btn)
                callBtn.visibility = View.GONE
            }
        }

        //办公短号
        LogHelper.logPlain(TAG, "profile officeVpn : " + contact.officeVpn)
        if (!TextUtils.isEmpty(contact.officeVpn)) {
            haveContent = true
            val title = getString(R.string.contact_profile_phone_short_code)
            // Office short code gets no action buttons, only the long-press copy menu.
            addContactInfoView(phoneInfoContainer, title, contact.officeVpn!!, contact, false, false)
        }

        // Numbered with phoneTitle() plus a counter that counts only non-null entries. Example:
        // [null, x, y] gives titles 1 and 2. Each gets a call button, and an SMS button only if
        // StringValidator accepts it as a mobile number. These rows do not set havePhoneInfo.
        contact.phoneList?.also {
            var index = 1
            for (e in it) {
                if (e == null) {
                    continue
                }
                LogHelper.logPlain(TAG, "profile mobile : $e")
                haveContent = true
                addContactInfoView(phoneInfoContainer, phoneTitle() + index++, e, contact, true, StringValidator.isMobilePhone(e))
            }
        }

        if (haveContent) {
            phoneInfoPanel.visibility = View.VISIBLE
        } else {
            phoneInfoPanel.visibility = View.GONE
        }
    }

     /**
      * Prefix for the numbered phoneList rows; subclasses may supply their own title.
      */
     open fun phoneTitle(): String {
        return getString(R.string.personal_contact_profile_phone)
    }

    /**
     * Maps a contact type to a ContactViewHelper type; unlisted values map to 0. Type 11 is judged
     * from mContact, not from the type passed in, and maps to getType1 for same-company or
     * same-address-list contacts and to getType5 otherwise.
     */
    fun originTypeToContactType(contactType: Int): Int {
        when (contactType) {
            1 -> return ContactViewHelper.getType1()
            6 -> return ContactViewHelper.getType4()
            11 -> {
                val wrap = ContactWrap.createContactWrap(mContact.validUid)
                if (wrap.isSameCompany || wrap.isSameAddressListOtherCompany) {
                    return ContactViewHelper.getType1()
                }
                return ContactViewHelper.getType5()
            }
            12 -> return ContactViewHelper.getType3()
            else -> return 0
        }
    }

    private fun updateVolteButton() {
        LogHelper.logPlain(TAG, "updateVolteButton")
        // With no plugin or no live-data value, VoLTE counts as disabled.
        val volteEnable: Boolean  = PluginCenter.getConversationPlugin()?.getVolteEnableLiveData()?.value?: false
        val dialType: Int = PluginCenter.getConversationPlugin()?.getDialType() ?: -1
        LogHelper.logPlain(TAG, "updateVolteButton dialType = $dialType")
        // Hidden when VoLTE is off or the dial type is 1, and shown otherwise.
        mMakeVolteButton?.visibility = if (!volteEnable || 1 == dialType) View.GONE else View.VISIBLE
    }

    private fun makeVolteCallButtonClick() {
        LogHelper.logPlain(TAG, "make volte call button clicked")
        // Always uses the contact from the latest fill.
        showCallDialog(mContact)
    }

    /**
     * Offers one button per non-empty number: business, office, mobile1, mobile2, then non-null
     * phoneList entries. Each starts resumeMakeCall with type getType1 and the flag true.
     */
    private fun showCallDialog(contact: Contact) {
        val dialog = CustomAlertDialog(activity)
        dialog.setMessage(AppCache.getString(R.string.contacts_select_number_dial))
        val ecpPhoneCode = contact.ecpPhoneCode
        if (!TextUtils.isEmpty(ecpPhoneCode)) {
            dialog.addButton(AppCache.getString(R.string.contacts_account_number, ecpPhoneCode)) {
                PluginCenter.getConversationPlugin()?.resumeMakeCall(ecpPhoneCode, contact.userId, contact.validUid, ContactViewHelper.getType1(), true)
            }
        }
        val officephone = contact.officephone
        if (!TextUtils.isEmpty(officephone)) {
            dialog.addButton(AppCache.getString(SkinR.string.contacts_office_number, officephone)) {
                PluginCenter.getConversationPlugin()?.resumeMakeCall(officephone, contact.userId, contact.validUid, ContactViewHelper.getType1(), true)
            }
        }
        val mobile1 = contact.mobile1
        if (!TextUtils.isEmpty(mobile1)) {
            dialog.addButton(AppCache.getString(R.string.contacts_commonly_used_number, mobile1)) {
                PluginCenter.getConversationPlugin()?.resumeMakeCall(mobile1, contact.userId, contact.validUid, ContactViewHelper.getType1(), true)
            }
        }
        val mobile2 = contact.mobile2
        if (!TextUtils.isEmpty(mobile2)) {
            dialog.addButton(AppCache.getString(R.string.contacts_second_number, mobile2)) {
                PluginCenter.getConversationPlugin()?.resumeMakeCall(mobile2, contact.userId, contact.validUid, ContactViewHelper.getType1(), true)
            }
        }
        contact.phoneList?.forEach {
            if (it == null) return@forEach
            LogHelper.logPlain(TAG, "profile mobile : $it")
            dialog.addButton(AppCache.getString(R.string.contacts_commonly_used_number, it)) {
                PluginCenter.getConversationPlugin()?.resumeMakeCall(it, contact.userId, contact.validUid, ContactViewHelper.getType1(), true)
            }
        }

        // When the contact has no numbers at all, the prepared dialog is dropped and a toast
        // explains that no call can be made.
        if (TextUtils.isEmpty(ecpPhoneCode) &&
                TextUtils.isEmpty(officephone) &&
                TextUtils.isEmpty(mobile1) &&
                TextUtils.isEmpty(mobile2) &&
                contact.phoneList.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.contacts_cannot_make_call)
            return
        }
        dialog.show()
    }

    override fun onReceiveRemote(remote: Remote?) {
        when (remote?.action) {
            // Refills the whole card from the caches.
            2009 -> {
                fillData()
            }
            2299 -> {
                // The body is expected to be an HttpTrans. A failure shows the server message, or
                // the fixed text when the message is empty.
                val trans = remote!!.body as HttpTrans
                if (!trans.isSuccess()) {
                    if (TextUtils.isEmpty(trans.resMsg)) {
                        ToastUtil.showToast(activity, "拨打失败")
                    } else {
                        ToastUtil.showToast(activity, trans.resMsg)
                    }
                }
            }
            // 刷新联系人名称
            3081 -> {
                // The body may be a list; each Contact in it whose userId matches mContact updates
                // the name through ContactPluginHelper.
                val data = remote.body
                if (data is ArrayList<*>) {
                    for (e in data) {
                        if (e is Contact && e.userId == mContact.userId) {
                            nameText.text = ContactPluginHelper.getContactNameByUid(e.userId)
                            LogHelper.info("-->>ACT_UI_REFRESH_CONTACT_NAME", JSON.toJSONString(e))
                        }
                    }
                }
            }
            // 查询好友信息结果
            2258 -> {
                val fnHttpsTrans = remote.body as QueryFriendInfoTrans
                // A reply is ignored unless it belongs to the query that queryFriendInfo stored
                // last.
                if (queryFriendInfoTrans == null || !queryFriendInfoTrans!!.same(fnHttpsTrans)) return

                if (fnHttpsTrans.isSuccess()) {
                    val data = fnHttpsTrans.resData as FriendCardEntity
                    // Acts only if the reply still matches the contact on the card.
                    if (!TextUtils.isEmpty(mContact.userId) && mContact.userId == data.userId) {
                        handleAddFriend(data)
                    }
                } else {
                    // A failed query shows the server message as a toast.
                    ToastUtil.showToast(fnHttpsTrans.resMsg)
                }
            }
            else -> {
            }
        }
    }

    private fun handleAddFriend(cardEntity: FriendCardEntity) {
        //判断是否有申请中
       if (cardEntity.isHasValidRequest) {
                   val name = cardEntity.name
                   SelectFriendGroupDialog.newInstance(cardEntity.userId, name.toString(), "0").showFrom(requireActivity())
               } else {
                   // The new request is built from mContact: uid, display name, icon and nick.
                   val request = RequestEntity()
                   request.toUid = mContact.userId
                   request.name = mContact.displayName
                   request.logo = mContact.icon
                   request.ecpNickName = mContact.nick
                   SendFriendsRequestActivity.start(requireActivity(), request)
               }
        }

    fun openSystemSmsSend(phoneNumber: String) {
        // smsto: opens the system SMS app with the recipient already filled in.
        val smsIntent = Intent(Intent.ACTION_SENDTO)
        val data = Uri.parse("smsto:$phoneNumber")
        smsIntent.data = data
        startActivity(smsIntent)
    }

    private fun openSystemCall(ecpPhoneCode: String) {

        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$ecpPhoneCode")
        intent.data = data
        startActivity(intent)
    }

    protected fun initView() {
        val toolBar = findView<Toolbar>(R.id.toolbar)
        // The host activity must be an AppCompatActivity, or this cast throws. The toolbar then
        // acts as the action bar, with an up arrow and no title.
        val mAppCompatActivity = activity as AppCompatActivity
        mAppCompatActivity.setSupportActionBar(toolBar)

        val actionBar = mAppCompatActivity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        mAppCompatActivity.title = null

        avatarImage = findView<HeadImageView>(R.id.profile_avatar)

        nameText = findView(R.id.profile_name_text)
        nickText = findView(R.id.profile_nick_text)

        descText = findView(R.id.profile_desc_text)

        v_space1 = findView(R.id.v_space1)

        v_space2 = findView(R.id.v_space2)

        tv_no_authorization = findView(R.id.tv_no_authorization)

        tv_blacklisted = findView(R.id.tv_blacklisted)

        addFriendBtn = findView<View>(R.id.profile_add_firend_btn)

        sendMsgBtn = findView<View>(R.id.profile_send_msg_btn)

        mMakeVolteButton = findView(R.id.make_volte_button)
        mMakeVolteButton?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                makeVolteCallButtonClick()
            }
        })
        // Sets the VoLTE button once from the current state, then asks the plugin to refresh its
        // VoLTE config.
        updateVolteButton()
        PluginCenter.getConversationPlugin()?.queryVolteEnableConfig()
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed; each
        // change re-runs updateVolteButton.
        PluginCenter.getConversationPlugin()?.getVolteEnableLiveData()?.observe(getViewLifecycleOwner(), Observer<Boolean> {
            updateVolteButton()
        })

        // moreActionBtn is set only here. customViewSetting and updateMoreActionMenu use it, so
        // the host needs to be a TActionBarActivity.
        if (activity is TActionBarActivity) {
            //标题栏上的更多按钮
            moreActionBtn = ActionBarHelper.inflateActionBarView(requireActivity() as TActionBarActivity, R.layout.contact_ecp_profile_card_more)
            moreActionBtn.setOnClickListener { openShowMoreActions() }
        }
    }

}
