/*
 * Shows the list of incoming friend requests and lets the user open one or start accepting it. A
 * shared FriendsViewModel supplies the list through LiveData. Three forever-observers are
 * registered in observeViewModel and removed in onDestroy; they fill the adapter, mark a handled
 * request, and reload the list after a friend is added. Tapping a row's action view checks the
 * friend limit, remembers the request and starts a friend-info query. The reply arrives in
 * onReceiveRemote, which checks two flags before opening the group picker with the remembered
 * request id. onResume and onPause set and clear the messaging SDK's current chatting account.
 */
package im.yixin.b.qiye.module.friends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import app.dialog.DialogHelper
import im.yixin.b.qiye.application.FNActivity
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.b.qiye.common.content.Remote
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum
import im.yixin.b.qiye.module.friends.adapter.NewFriendsAdapter
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.res.FriendCardEntity
import im.yixin.b.qiye.network.http.res.UIFriendsRequest
import im.yixin.b.qiye.network.http.trans.QueryFriendInfoTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R
import app.log.LogHelper
import toast.ToastUtils

class NewFriendsActivity : FNActivity() {
    lateinit var tv_last_30_days: View
    lateinit var v_line: View
    lateinit var recyclerView: RecyclerView
    lateinit var friendsViewModel : FriendsViewModel
    lateinit var adapter : NewFriendsAdapter
    /**
     * Request whose action view was tapped last; it is kept so its requestId can go to the group
     * picker when the info query returns.
     */
    private var friendRequest : UIFriendsRequest? = null
    /**
     * Pending friend-info query; onReceiveRemote drops any reply whose trans does not match this
     * one by same(), so a reply to an earlier tap is ignored once a newer tap replaces it.
     */
    private var trans : FNHttpsTrans? = null
    private var requestCode = 1445

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, NewFriendsActivity::class.java))
        }
    }

    /**
     * On success the whole adapter list is replaced; on failure only the message is shown and the
     * current rows stay.
     */
    private val listObserver = Observer<UIResult<List<UIFriendsRequest>>> {
        if (it is UIResult.Success) {
            adapter.setList(it.data)
        } else if (it is UIResult.Failure) {
            ToastUtils.showToast(it.errorMsg)
        }
    }

    /**
     * Any successful add-friend result starts a full reload, and that result then reaches
     * listObserver.
     */
    private val refreshObserver = Observer<UIResult<String>> {
        if (it is UIResult.Success){
            friendsViewModel.loadFriendsRequestList()
        }
    }

    /**
     * Success data is the handled request id. The first row with that requestId gets result 2, and
     * only that row is redrawn. If the id is no longer in the list, index is -1 and nothing
     * changes.
     */
    private val updateObserver = Observer<UIResult<String>>{
        if (it is UIResult.Success) {
            val index = adapter.data.indexOfFirst { item ->
                item.requestId == it.data
            }
            if (index >= 0) {
                adapter.data[index].result = 2
                adapter.notifyItemChanged(index)
            }
        }else if (it is UIResult.Failure){
            ToastUtils.showToast(it.errorMsg)
        }
    }

    /**
     * The load starts before the observers attach. Forever-observers also receive whatever value
     * the LiveData already holds when they attach.
     */
    private fun observeViewModel() {
        friendsViewModel.loadFriendsRequestList()
        friendsViewModel.observeRequestList().observeForever(listObserver)
        friendsViewModel.observeDealRequestResult().observeForever(updateObserver)
        friendsViewModel.observeAddFriendResult().observeForever(refreshObserver)
    }

    private fun initView() {
        this.installToolbar()
        StatusBarUtils.setStatusBarColor2(this, android.R.color.white)
        StatusBarUtils.setStatusBarLightMode(this, true)
        this.title = "新的好友"
        //各种findViewById
        tv_last_30_days = findViewById(R.id.tv_last_30_days)
        v_line = findViewById(R.id.v_line)

        // 好友申请列表
        recyclerView = findViewById(R.id.recyclerView)

        v_line.visibility = View.GONE
        tv_last_30_days.visibility = View.GONE
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = NewFriendsAdapter()
        recyclerView.adapter = adapter
        // Inflated without a parent; the adapter shows it when the list is empty.
        val empty = layoutInflater.inflate(R.layout.common_empty_layout, null)
        val emptyText = empty.findViewById<View>(R.id.tv_empty_text) as TextView
        emptyText.setText(R.string.contacts_no_new_friend_requests)
        adapter.setEmptyView(empty)

        adapter.setOnItemClickListener { adapter, view, pos ->
            val request = adapter.getItem(pos) as UIFriendsRequest
            RequestDetailActivity.start(this@NewFriendsActivity,request.requestId, request.requestType)
        }

        adapter.setOnItemChildClickListener { adapter, view, pos ->
            when(view.id) {
                R.id.fl_op ->{
                    // Checked before anything else, so no query starts when the count is at or
                    // over the configured maximum.
                    if (FriendsCache.getFriendCount() >= AppCache.getCommonBusinessConfig().maxFriendsCount){
                        ToastUtils.showToast("您添加的好友已达上限，无法继续添加")
                        return@setOnItemChildClickListener
                    }
                    friendRequest = adapter.getItem(pos) as UIFriendsRequest
                    if (friendRequest == null) {
                        return@setOnItemChildClickListener
                    }
                    // The result is not read here; it comes back later through onReceiveRemote.
                    trans = ContactHttpClient.queryFriendInfoById(friendRequest!!.friendUid)
                }
            }
        }
        // Must be set before onCreate calls observeViewModel, which uses it at once.
        friendsViewModel = UIDelegate.getInstance().getViewModel(FriendsViewModel::class.java)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        //去掉Activity的标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_friends)
        initView()
        observeViewModel()
    }

    override fun onDestroy() {
        // Forever-observers are not tied to the lifecycle. They must be removed here, or the
        // shared view model keeps this activity reachable after it is destroyed.
        friendsViewModel.observeRequestList().removeObserver(listObserver)
        friendsViewModel.observeDealRequestResult().removeObserver(updateObserver)
        friendsViewModel.observeAddFriendResult().removeObserver(refreshObserver)
        super.onDestroy()
    }

    override fun onPause() {
        // Clears the current chatting account while this screen is not in front.
        NIMClient.getService(MsgService::class.java).setChattingAccount(
            MsgService.MSG_CHATTING_ACCOUNT_NONE,
            SessionTypeEnum.None
        )
        super.onPause()
    }

    override fun onReceiveRemote(remote: Remote?) {
        if (remote == null) {
            return
        }
        when (remote.action) {
            2258 -> {
                val trans = remote.body as QueryFriendInfoTrans
                // Replies to other queries, or to a query replaced by a newer tap, fail this check
                // and are ignored.
                if (trans.same(this.trans)) {
                    if (trans.isSuccess) {
                        val res = trans.resData as FriendCardEntity
                        val friend = res
                        LogHelper.e("-->>", "获取到的${JSON.toJSONString(friend)}")
                        if (friend.userId.isNullOrEmpty() || friend.userId != friend.userId) {
                            return
                        }
                        // A flag of 3 or a beflag of 3 each stop the flow before the group picker.
                        // The first shows a one-button dialog naming the contact, and the second
                        // shows a toast.
                        if (res.flag == 3) {
                            // 黑名单
                            val user = ContactViewHelper.getContactNameOrDefault(friend.userId, friend.name)
                            DialogHelper.showOneButtonDialog(
                                this,
                                AppCache.getString(R.string.contacts_blacklist_prompt),
                                AppCache.getString(R.string.contacts_add_blacklist_tip4, user),
                                AppCache.getString(im.yixin.qiye.R.string.iknow),
                                false
                            ) { }
                            return
                        }
                        if (res.beflag == 3) {
                            ToastUtils.showToast(AppCache.getString(R.string.contacts_add_blacklist_tip7))
                            return
                        }
                        // Both checks passed, so the group picker opens for this user. It carries
                        // the id of the request that started the query, or null if none is stored.
                        SelectFriendGroupDialog.newInstance(
                            friend.userId,
                            friend.name,
                            "0",
                            friendRequest?.requestId
                        ).showFrom(this)
                    } else {
                        ToastUtils.showToast(trans.resMsg)
                    }
                }
            }
            else -> { }
        }
    }

    override fun onResume() {
        super.onResume()
        // While this screen is visible, marks the new-friends special contact as the open P2P
        // session; onPause clears it again.
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(SpecialContactEnum.NEW_FRIENDS.getUserId(), SessionTypeEnum.P2P)
    }
}
