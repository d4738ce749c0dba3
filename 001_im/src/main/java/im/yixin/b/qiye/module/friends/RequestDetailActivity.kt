/*
 * Shows one friend request, found by the id and type passed through the launcher, and lets the
 * user act on it with a single submit button. On create, the id is read from the intent, the
 * header and list are built, and the shared view model loads the request. A successful load both
 * stores the request and binds the header and button. Pressing the button runs processRequest,
 * which for a pending request, or an expired outgoing one, first starts a friend-info query and
 * keeps it in pendingTrans. The reply arrives in onReceiveRemote, which checks that it matches,
 * screens the card flags and calls processRequest again with the card to finish the action.
 */
package im.yixin.b.qiye.module.friends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.netease.service.nim.NimPluginHelper
import im.yixin.b.qiye.application.FNActivity
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.ContactWrap
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity
import im.yixin.b.qiye.module.friends.adapter.RequestDetailAdapter
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.res.FriendCardEntity
import im.yixin.b.qiye.network.http.res.UIFriendsRequest
import im.yixin.b.qiye.network.http.trans.QueryFriendInfoTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.b.qiye.network.http.trans.base.HttpTrans
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R
import app.contact.ui.FriendContact
import app.dialog.DialogHelper
import app.log.LogHelper
import blacklist.BlacklistManager
import toast.ToastUtils

class RequestDetailActivity : FNActivity() {

    /**
     * The extra keys are private behind getters, so start and readIntentExtras share the same
     * names; start stores the id as a String and the type as an Int, matching how readIntentExtras
     * reads them back.
     */
    companion object Launcher {
        private val requestIdExtraKey: String
            get() = "request_id"

        private val requestTypeExtraKey: String
            get() = "request_type"

        fun getRequestIdKey(): String {
            return requestIdExtraKey
        }

        val requestTypeKey: String
            get() = requestTypeExtraKey

        fun start(context: Context, requestId: String, requestType: Int) {
            val intent = Intent(context, RequestDetailActivity::class.java)
            intent.putExtra(getRequestIdKey(), requestId)
            intent.putExtra(requestTypeKey, requestType)
            context.startActivity(intent)
        }
    }

    lateinit var recyclerView: RecyclerView
    lateinit var friendsViewModel: FriendsViewModel;
    lateinit var adapter: RequestDetailAdapter
    lateinit var requestId: String
    /**
     * Kept when the intent carries no type extra; bindRequest treats only 1 as incoming for the
     * title and button text, and any other value as outgoing.
     */
    private var requestType = 1 // 1-被邀请
    /**
     * Set only when a detail load succeeds and null until then, so the header click, the card
     * reply and startSession all check it first.
     */
    private var request: UIFriendsRequest? = null;
    lateinit var tvTitle: TextView
    lateinit var tvSubTitle: TextView
    lateinit var tvTitle1: TextView
    lateinit var contactsItemHead: HeadImageView
    lateinit var tvSubmit: TextView
    lateinit var cl_user: View

    /**
     * Holds the last query started by queryFriendInfo; onReceiveRemote drops any reply for which
     * same(pendingTrans) is false.
     */
    private var pendingTrans: FNHttpsTrans? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before super.onCreate and setContentView build the
        // window's decor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_ditail)
        val intent = intent
        // Order matters: requestId must be read before setupViewModel loads it, and initView must
        // create the adapter and header views before the first result is bound.
        readIntentExtras(intent)
        initView()
        setupViewModel();
    }

    override fun onDestroy() {
        // Both observers were added with observeForever, so they are not tied to this activity's
        // lifecycle and must be removed here, or the view model would keep calling into a
        // destroyed screen.
        friendsViewModel.observeDealRequestResult().removeObserver(submitObserver);
        friendsViewModel.observeAddFriendResult().removeObserver(refreshObserver);
        super.onDestroy()
    }

    override fun onReceiveRemote(remote: Remote?) {
        if (remote != null) {
            var httpTrans: HttpTrans
            when (remote.action) {
                // Only this action is handled, and its body is cast to QueryFriendInfoTrans; every
                // other action is ignored.
                2258 -> {
                    httpTrans = remote.body as QueryFriendInfoTrans
                    if (!httpTrans.same(pendingTrans)) {
                        return
                    }
                    if (!httpTrans.isSuccess) {
                        ToastUtils.showToast(httpTrans.getResMsg())
                        return
                    }
                    val entity = httpTrans.getResData() as FriendCardEntity
                    LogHelper.e("-->>", "获取到的" + JSON.toJSONString(entity))
                    // The card reaches BlacklistManager before the uid check, so each matching,
                    // successful reply is passed on even if its user is not this request's other
                    // party.
                    BlacklistManager.onFriendCardLoaded(entity)
                    val uid = this.getOtherUid(request)
                    // A card for a different user than the request's other party is dropped
                    // silently, as is any card that arrives before the detail has loaded, since
                    // getOtherUid then returns null.
                    if (entity.userId.isNullOrEmpty() || entity.userId != uid) {
                        return
                    }
                    // A flag of 3 shows an alert naming the contact, with the card name as
                    // fallback, and stops; a beflag of 3 shows a toast and stops. Only a card with
                    // neither continues.
                    if (entity.flag == 3) {
                        val userName = ContactViewHelper.getContactNameOrDefault(entity.userId, entity.name)
                        DialogHelper.showAlertDialog(this, AppCache.getString(R.string.contacts_blacklist_prompt), AppCache.getString(R.string.contacts_add_blacklist_tip4, userName), AppCache.getString(im.yixin.qiye.R.string.iknow), false) {}
                        return
                    }
                    if (entity.beflag == 3) {
                        ToastUtils.showToast(AppCache.getString(R.string.contacts_add_blacklist_tip7))
                        return
                    }
                    // Passing a non-null card sends processRequest down its second branch, so this
                    // reply never starts another query.
                    if (request != null) {
                        processRequest(request!!, entity)
                    } else {
                        ToastUtils.showToast("添加好友失败")
                    }
                }
            }
        }
    }

    private fun setupViewModel() {
        friendsViewModel = UIDelegate.getInstance().getViewModel(FriendsViewModel::class.java) as FriendsViewModel
        // The load starts before the observers are attached; a null from getContentIfNotHandled
        // skips the result instead of binding it again.
        friendsViewModel.loadRequestDetail(requestId)

        friendsViewModel.observeAddFriendResult().observeForever(refreshObserver);
        friendsViewModel.observeDealRequestResult().observeForever(submitObserver);
        friendsViewModel.observeRequestDetail().observe(this, androidx.lifecycle.Observer { event ->
            event.getContentIfNotHandled()?.let { result->
                    when (result) {
                        is UIResult.Success -> {
                            request = result.data;
                            bindRequest(result.data);
                        }
                        is UIResult.Failure -> ToastUtils.showToast(result.errorMsg)
                        else -> {}
                    }
                }
        })
    }

    /**
     * After a friend is added, a success reloads the detail, so the header and button are rebuilt
     * from the new result; a failure leaves the screen as it is.
     */
    private val refreshObserver = androidx.lifecycle.Observer<UIResult<String>> { result ->
        when (result) {
            is UIResult.Success -> {
                friendsViewModel.loadRequestDetail(requestId);
            }
            is UIResult.Failure -> {

            }
            else -> {} // the view model clears each result to null after it
        }
    }


    /**
     * Setting result to 2 on the stored request makes later presses go to startSession; the button
     * text is changed here without reloading the detail.
     */
    private val submitObserver = androidx.lifecycle.Observer<UIResult<String>> { result ->
        when (result) {
            is UIResult.Success -> {
                request?.result = 2;
                tvSubmit.text = "发消息";
            }
            is UIResult.Failure -> ToastUtils.showToast(result.errorMsg);
            else -> {}
        }
    }

    /**
     * Runs on every successful load, so the titles, button text and click listener are reset each
     * time.
     */
    private fun bindRequest(data: UIFriendsRequest) {
        adapter.bindRequest(data)
        ContactViewHelper.setContactAvatar(FriendContact(data.convertToFriendsEntity()), contactsItemHead);
        // For an incoming request (type 1) the other party is the sender, otherwise the receiver;
        // getOtherUid, startSession and the header click use the same rule.
        var otherUid = if (data.requestType == 1) data.fromUid else data.toUid;

        var contact = ContactsDataCache.getInstance().getContactByUid(otherUid)
        var wrap = ContactWrap.createContactWrap(contact);
        // 外企联系人标题显示本地联系人名称，副标题显示申请中的名字
        if (wrap.isSameAddressListOtherCompany() || wrap.isOtherCompanyContact()) {
            tvTitle.text = contact.displayName
            tvSubTitle.text = data.name;
        } else {
            tvTitle.text = data.getDisplayName()
        }
        // The text follows the result code: incoming pending offers acceptance, 2 offers a message
        // and 3 shows expired; outgoing pending and expired both offer applying again. Any other
        // code leaves the previous text.
        if (requestType == 1) { // 1-被邀请
            tvTitle1.text = AppCache.getString(R.string.contacts_other_add_me)
            if (data.result == 1) {
                tvSubmit.text = "通过验证"
            } else if (data.result == 2) {
                tvSubmit.text = "发消息"
            } else if (data.result == 3) {
                tvSubmit.text = "已过期"
            }
        } else { // 邀请
            tvTitle1.text = AppCache.getString(R.string.contacts_me_add_other)
            if (data.result == 1) {
                tvSubmit.text = "再次申请"
            } else if (data.result == 2) {
                tvSubmit.text = "发消息"
            } else if (data.result == 3) {
                tvSubmit.text = "再次申请"
            }
        }
        // The button always passes no card, so processRequest starts a query wherever a check is
        // needed.
        tvSubmit.setOnClickListener { view: View? -> processRequest(data, null) }
    }

    private fun getOtherUid(uiFriendsRequest: UIFriendsRequest?): String? {
        if (uiFriendsRequest == null) {
            return null;
        }
        if (uiFriendsRequest.requestType == 1) {
            return uiFriendsRequest.fromUid;
        } else {
            return uiFriendsRequest.toUid;
        }
    }

    /**
     * Inflated with the list as parent but not attached, so the list's layout params apply; its
     * views are kept in fields that bindRequest and initView use later.
     */
    private fun createHeaderView(): View {
        val view = layoutInflater.inflate(im.yixin.qiye.R.layout.contacts_item_request_user_info_type, recyclerView, false)
        tvTitle = view.findViewById(R.id.tv_title)
        tvSubTitle = view.findViewById(R.id.tv_sub_title)
        tvTitle1 = view.findViewById(im.yixin.qiye.R.id.tv_title_1)
        contactsItemHead = view.findViewById(R.id.contacts_item_head)
        cl_user = view.findViewById(im.yixin.qiye.R.id.cl_user);
        return view
    }

    /**
     * Runs in two passes where a check is needed: with no card it only starts a query, and the
     * reply calls it again with the card to open the group dialog for incoming requests or the
     * send screen for outgoing ones. Passed requests open a chat, and expired incoming ones do
     * nothing.
     */
    fun processRequest(data: UIFriendsRequest, cardEntity: FriendCardEntity? = null) {
        if (data.requestType == 1) {// 1-被邀请
            if (data.result == 1) { // 待通过
                if (cardEntity == null) {
                    queryFriendInfo(data.fromUid)
                } else {
                    SelectFriendGroupDialog.newInstance(data.fromUid, data.name, "0", data.requestId).showFrom(this);
                }
            } else if (data.result == 2) { // 已通过
                // Uses the stored request rather than data; both are the same object when called
                // from the button or from the card reply.
                startSession(request);
            } else if (data.result == 3) { // 已过期

            }
        } else { // 主动邀请
            if (data.result == 1) { // 待通过
                if (cardEntity == null) {
                    queryFriendInfo(data.toUid)
                } else {
                    SendFriendsRequestActivity.start(this, data.request)
                }
            } else if (data.result == 2) { // 已通过
                startSession(request);
            } else if (data.result == 3) { // 已过期
                // An expired outgoing request first looks up the card, and the reply opens the
                // send screen.
                if (cardEntity == null) {
                    queryFriendInfo(data.toUid)
                } else {
                    SendFriendsRequestActivity.start(this, data.request)
                }
            }
        }
    }

    /**
     * Opens a one-to-one chat with the other party; the back-history flag comes from the launching
     * intent and is false unless that intent set it, which start does not.
     */
    private fun startSession(friends: UIFriendsRequest?) {
        if (friends == null) {
            return;
        }
        if (friends.requestType == 1) { // 被邀请
            NimPluginHelper.startP2PSession(context, friends.fromUid.toString(),
                intent.getBooleanExtra("EXTRA_P2P_BACK_HISTORY", false), null);
        } else {
            NimPluginHelper.startP2PSession(context, friends.toUid.toString(),
                intent.getBooleanExtra("EXTRA_P2P_BACK_HISTORY", false), null);
        }
    }

    private fun readIntentExtras(intent: Intent) {
        // The !! makes creation fail if the activity is started without an id.
        requestId = intent.getStringExtra(requestIdExtraKey)!!;
        requestType = intent.getIntExtra(requestTypeExtraKey, requestType)
    }

    private fun initView() {
        setupToolbar()
        tvSubmit = findViewById<TextView>(R.id.tv_submit);
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = RequestDetailAdapter()
        adapter.addHeaderView(createHeaderView())
        recyclerView.adapter = adapter
        // Inflated with no parent, so the root's layout attributes are not applied.
        val view = layoutInflater.inflate(R.layout.common_empty_layout, null)
        adapter.setEmptyView(view)
        // The header does nothing until a request has loaded.
        cl_user.setOnClickListener {
            request?.let { r->
                var uid = r.toUid;
                if (r.requestType == 1) {// 被邀请
                    uid = r.fromUid;
                }
                var contact = ContactsDataCache.getInstance().getContactByUid(uid)
                var wrap = ContactWrap.createContactWrap(contact);
                // 同通讯录的外企联系人按 uid 打开名片，其他按申请中的好友资料打开
                if (wrap.isSameAddressListOtherCompany()) {
                    ProfileCardActivity.start(getContext(),uid)
                } else {
                    ProfileCardActivity.start(context,r.convertToFriendsEntity());
                }
            }
        }
    }

    private fun setupToolbar() {
        val statusBarView = findView<ViewGroup>(R.id.cl_toolbar)
        StatusBarUtils.addStatusBarPadding(this, statusBarView)
        StatusBarUtils.setStatusBarLightMode(this, true)

        val tvTitle = findView<TextView>(R.id.toolbar_title)
        tvTitle.text = "好友验证详情"
        findView<View>(im.yixin.qiye.R.id.rl_return).setOnClickListener { v: View? -> onBackPressed() }
    }


    // 查询好友基本信息
    fun queryFriendInfo(uid: String) {
        // Each call replaces pendingTrans, so replies are then compared against the newest query
        // only.
        pendingTrans = ContactHttpClient.queryFriendInfoById(uid)
    }


}
