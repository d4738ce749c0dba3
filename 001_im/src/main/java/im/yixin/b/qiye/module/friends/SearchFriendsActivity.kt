/*
 * Runs a user search as the user types, lists the results, and acts on each one. Typed text goes
 * to the view model's debounced search, and results come back through onSearchResult into the
 * adapter. Tapping a row's operation button either opens a chat or asks ContactHttpClient for the
 * friend card. friendCardObserver then checks the card against selectedEntity before showing a
 * blacklist notice, opening the request page or showing the group dialog. Four observers are
 * registered with observeForever and removed in onDestroy, while the search observer is bound to
 * the activity lifecycle.
 */
package im.yixin.b.qiye.module.friends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.netease.service.nim.NimPluginHelper
import im.yixin.b.qiye.application.FNActivity
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.qiye.common.util.MainThreadUtil
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.ContactWrap
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity
import im.yixin.b.qiye.module.friends.adapter.SearchFriendsAdapter
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.res.FriendCardEntity
import im.yixin.b.qiye.network.http.res.RequestEntity
import im.yixin.b.qiye.network.http.res.SearchFriendsEntity
import im.yixin.b.qiye.network.http.util.Event
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R
import app.dialog.DialogHelper
import app.log.LogHelper
import toast.ToastUtils

class SearchFriendsActivity : FNActivity() {

    lateinit var friendsViewModel: FriendsViewModel
    lateinit var et_input: EditText
    lateinit var searchFriendsAdapter: SearchFriendsAdapter
    lateinit var recycler_view: RecyclerView
    lateinit var empty_layout: View
    lateinit var tv_empty_text: TextView

    /**
     * The row whose operation button was tapped last, set only in requestFriend; friend cards
     * whose userId differs from it are ignored.
     */
    private var selectedEntity: SearchFriendsEntity? = null

    /**
     * Sent with the friend info query and compared with each card's fromType, so cards requested
     * with any other value are skipped.
     */
    private var fromType: Int = 1

    companion object {
        /**
         * Starts the activity with no extras, so the back-history flag read in requestFriend falls
         * back to false unless another caller adds it.
         */
        fun start(context: Context) {
            val intent = Intent(context, SearchFriendsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be requested before setContentView, as the platform requires for window features.
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_friends)
        // initView must run first: observeForever can deliver a held value at once, and
        // updateEntityStatus would then touch searchFriendsAdapter before it is set.
        initView()
        observeViewModel()
    }

    /**
     * observeForever observers are not tied to the lifecycle and stay attached until removed here;
     * the search observer needs no removal.
     */
    override fun onDestroy() {
        friendsViewModel.observeFriendCard().removeObserver(friendCardObserver)
        friendsViewModel.observeDealRequestResult().removeObserver(updateStatusObserver)
        friendsViewModel.observeAddFriendResult().removeObserver(resultObserver)
        friendsViewModel.observeDelFriendResult().removeObserver(refreshObserver)
        super.onDestroy()
    }

    private fun observeViewModel() {
        friendsViewModel = UIDelegate.getInstance().getViewModel(FriendsViewModel::class.java)

        friendsViewModel.observeDealRequestResult().observeForever(updateStatusObserver)
        friendsViewModel.observeAddFriendResult().observeForever(resultObserver)
        friendsViewModel.observeDelFriendResult().observeForever(refreshObserver)
        friendsViewModel.observeSearchResult().observe(this,this::onSearchResult)
        friendsViewModel.observeFriendCard().observeForever(friendCardObserver)

        friendsViewModel.setSearchKeyword(null)

    }

    /**
     * After a friend is added, reruns the current search so row statuses reflect it.
     */
    private val resultObserver = Observer<UIResult<String>> { result ->
        if (result is UIResult.Success) {
            friendsViewModel.searchNow()
        } else if (result is UIResult.Failure) {
            ToastUtils.show(result.errorMsg)
        }
    }

    /**
     * On success the result data is a request id; only the matching row is changed to status 1
     * instead of searching again.
     */
    private val updateStatusObserver = Observer<UIResult<String>> { result ->
        if (result is UIResult.Success) {
            updateEntityStatus(result.data as String,1);
        } else if (result is UIResult.Failure) {
            ToastUtils.show(result.errorMsg)
        }
    }

    /**
     * Failures here are silent, unlike the other observers, which show a toast.
     */
    private val refreshObserver = Observer<UIResult<String>> { result ->
        if (result is UIResult.Success) {
            friendsViewModel.searchNow()
        }
    }

    /**
     * Linear scan where pos tracks the index, so only one row is redrawn; for a match at the third
     * item, pos is 2 and notifyItemChanged(2) runs. With no match, nothing changes.
     */
    private fun updateEntityStatus(uid:String,status:Int) {
        var pos = 0
        for(entity in searchFriendsAdapter.data) {
            if (entity.requestId != null && entity.requestId == uid) {
                entity.status = status;
                searchFriendsAdapter.notifyItemChanged(pos);
                break;
            }
            pos++;
        }
    }

    /**
     * The flag on my side is checked before beflag, so when both are 3 only the dialog shows.
     * Otherwise selectedEntity.status picks the action: 0 or 3 opens the request page, 2 and 6
     * open the group dialog, and any other status does nothing.
     */
    private val friendCardObserver = Observer<UIResult<FriendCardEntity>> { result ->
        if (result is UIResult.Success) {
            if (result.data.fromType != fromType) return@Observer

            // If selectedEntity is null, its userId reads as null and cannot equal a non-empty
            // userId, so this block is skipped; that is why the !! uses below find a non-null
            // entity.
            if (!(result.data.userId.isNullOrEmpty() ||
                    result.data.userId != selectedEntity?.userId)) {

                val flag = result.data.flag   // 3:黑名单
                val beflag = result.data.beflag  // 3:黑名单

                if (flag == 3) {
                    //我把对方加入黑名单，
                    DialogHelper.showTipDialog(
                        this,
                        AppCache.getString(R.string.contacts_blacklist_prompt),
                        AppCache.getString(
                            R.string.contacts_add_blacklist_tip4,
                            result.data.name
                        ),
                        AppCache.getString(im.yixin.qiye.R.string.iknow),
                        false, ::onBlacklistTipClick
                    )
                } else if (beflag == 3) {//对方将我加入黑名单
                    ToastUtils.show(AppCache.getString(R.string.contacts_add_blacklist_tip7))
                } else {
                    if (selectedEntity!!.status == 0
                        || selectedEntity!!.status == 3) {
                        sendFriendRequest(selectedEntity!!)
                    } else if (selectedEntity!!.status == 2) {
                        var name: String? =
                            ContactViewHelper.getContactNameOrDefault(
                                selectedEntity!!.userId,
                                selectedEntity!!.name
                            )
                        // Status 2 passes the row's requestId along with the fixed "0"; the status
                        // 6 branch below omits it.
                        SelectFriendGroupDialog.newInstance(
                            selectedEntity!!.userId,
                            name,
                            "0",
                            selectedEntity!!.requestId
                        )
                            .showFrom(this)
                    } else if (selectedEntity!!.status == 6) {
                        var name: String? =
                            ContactViewHelper.getContactNameOrDefault(
                                selectedEntity!!.userId,
                                selectedEntity!!.name
                            )
                        SelectFriendGroupDialog.newInstance(
                            selectedEntity!!.userId,
                            name,
                            "0"
                        )
                            .showFrom(this)
                    }

                }
            }
        } else if (result is UIResult.Failure) {
            ToastUtils.show(result.errorMsg)
        }
    }

    /**
     * Required by showTipDialog as the button handler; the click performs no extra action.
     */
    private fun onBlacklistTipClick(view: View) {
        //do nothing
    }

    /**
     * 返回
     */
    private fun onCancelClick(view: View) {
        onBackPressed()
    }

    private fun initView() {
        StatusBarUtils.setStatusBarColor2(this, android.R.color.white)
        StatusBarUtils.setStatusBarLightMode(this, true)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this::onCancelClick)

        et_input = findViewById(R.id.et_input)
        MainThreadUtil.requestFocusDelayed(et_input)

        et_input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing the input only hides the empty view; the adapter keeps its last results and
            // no search is issued.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    empty_layout.visibility = View.GONE
                } else {
                    // The view model decides when the search actually runs; results arrive in
                    // onSearchResult.
                    friendsViewModel.searchDebounced(s.toString())
                }
            }
        })

        searchFriendsAdapter = SearchFriendsAdapter()
        // Same-company rows open the profile by user id. Other rows check the cached contact, and
        // if it belongs to another company's shared address list they also open by id; otherwise
        // the profile is built from the converted friends entity.
        searchFriendsAdapter.setOnItemClickListener { _, _, position ->
            val item = searchFriendsAdapter.getItem(position)
            if (item.sameCompanyFlag == 1) {
                ProfileCardActivity.start(context, item.userId, true)
            } else {
                val contactWrap = ContactWrap.createContactWrap(
                    ContactsDataCache.getInstance().getContactByUid(item.userId)
                )
                if (contactWrap.isSameAddressListOtherCompany) {
                    ProfileCardActivity.start(context, item.userId, true)
                } else {
                    ProfileCardActivity.start(context, item.convertToFriendsEntity());
                }
            }
        }
        // Only taps on fl_op are handled; the item is logged as JSON before the request starts.
        searchFriendsAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.fl_op) {
                val item = searchFriendsAdapter.getItem(position)
                LogHelper.info("-->>onItemChildClick", JSON.toJSONString(item))
                requestFriend(item)
            }
        }

        recycler_view = findViewById(R.id.recycler_view)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = searchFriendsAdapter

        // Inflated without a parent and hidden at first, so "user not found" does not appear
        // before a search; onSearchResult toggles it.
        empty_layout = layoutInflater.inflate(R.layout.common_empty_layout, null)
        empty_layout.visibility = View.GONE
        searchFriendsAdapter.setEmptyView(empty_layout)

        tv_empty_text = empty_layout.findViewById(R.id.tv_empty_text)
        //提示用户不存在
        tv_empty_text.setText(R.string.contacts_user_not_found)
    }

    /**
     * Same-company users get a chat straight away, with the back-history flag read from this
     * activity's intent. Other users trigger a friend info query whose reply reaches
     * friendCardObserver, which relies on selectedEntity being set on the line above.
     */
    private fun requestFriend(entity: SearchFriendsEntity) {
        selectedEntity = entity

        if (entity.sameCompanyFlag == 1) {
            NimPluginHelper.startP2PSession(
                    context,
                    entity.userId,
                    (context as FragmentActivity).intent.getBooleanExtra("EXTRA_P2P_BACK_HISTORY", false),
                    null
            )
        } else {
            ContactHttpClient.queryFriendInfoById(entity.userId, fromType)
        }
    }

    /**
     * contentIfNotHandled yields the content at most once, so a result already consumed reaches
     * the empty else branch, as does any other value.
     */
    private fun onSearchResult(event: Event<*>?) {
        if (event == null) {
            return
        }
        when (val result = event.contentIfNotHandled) {
            is UIResult.Success<*> -> {
                // The empty view's visibility follows the list size, while the list is handed to
                // the adapter in both cases.
                if ((result.data as List<*>).isEmpty()) {
                    empty_layout.visibility = View.VISIBLE
                } else {
                    empty_layout.visibility = View.GONE
                }

                @Suppress("UNCHECKED_CAST")
                searchFriendsAdapter.setList(result.data as Collection<SearchFriendsEntity>?)
            }
            is UIResult.Failure -> {
                ToastUtils.show(result.errorMsg)
            }
            else -> {

            }
        }
    }

    /**
     * Builds the request from the search row before opening the send page.
     */
    private fun sendFriendRequest(entity: SearchFriendsEntity) {
        val request = RequestEntity()
        request.toUid = entity.userId
        request.name = entity.name
        request.logo = entity.logo
        request.ecpNickName = entity.ecpNickName

        // requestId is copied only when non-empty; otherwise the RequestEntity keeps its default.
        if (!entity.requestId.isNullOrEmpty()) {
            request.requestId = entity.requestId
        }

        SendFriendsRequestActivity.start(this, request)
    }
}
