/*
 * Sends friend, friend-request, search and friend-group calls through ContactHttpClient, then
 * turns each response, which arrives in onReceiveRemote keyed by an action code, into a UIResult
 * on a matching LiveData field. Each public method only starts a request, and the result reaches
 * observers later through the observe methods or the GroupDataSource getters. After a friend-list
 * response, the UI list is rebuilt from FriendsCache: friends on BlacklistCache are dropped and
 * the rest are sorted with PinyinComparator. Several one-shot results are set and then reset to
 * null at once, so observers must accept null. Search shares one main-thread runnable and the
 * searchKeyword field, which gives a debounce.
 */
package im.yixin.b.qiye.module.friends.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON

import blacklist.BlacklistCache
import blacklist.BlacklistManager
import app.group.GroupDataSource
import app.model.EnterpriseUser
import app.model.FriendGroup
import group.ActionItem
import group.ContactGroupNode
import group.ContactNode
import group.FriendGroupItem
import group.GroupSelection
import im.yixin.b.qiye.common.content.Remote
import im.yixin.qiye.common.util.MainThreadUtil
import im.yixin.b.qiye.common.viewmodel.AppViewModel
import im.yixin.b.qiye.model.dao.preferences.FNPreferences
import im.yixin.b.qiye.model.dao.table.FriendsTableHelper
import im.yixin.b.qiye.module.friends.FriendsCache
import im.yixin.b.qiye.module.personal.entity.PersonalEntity
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.res.FriendCardEntity
import im.yixin.b.qiye.network.http.res.FriendsRequestListResInfo
import im.yixin.b.qiye.network.http.res.GetFriendsListResInfo
import im.yixin.b.qiye.network.http.res.GetGroupListResInfo
import im.yixin.b.qiye.network.http.res.SearchFriendsEntity
import im.yixin.b.qiye.network.http.res.SearchFriendsResInfo
import im.yixin.b.qiye.network.http.res.UIFriendsRequest
import im.yixin.b.qiye.network.http.trans.AddFriendsRequestTrans
import im.yixin.b.qiye.network.http.trans.DealWithRequestTrans
import im.yixin.b.qiye.network.http.trans.DelFriendTrans
import im.yixin.b.qiye.network.http.trans.DeleteFriendGroupTrans
import im.yixin.b.qiye.network.http.trans.FriendsRequestListTrans
import im.yixin.b.qiye.network.http.trans.GetFriendsListTrans
import im.yixin.b.qiye.network.http.trans.GetGroupListTrans
import im.yixin.b.qiye.network.http.trans.GetRequestDetailTrans
import im.yixin.b.qiye.network.http.trans.MigrateFriendGroupTrans
import im.yixin.b.qiye.network.http.trans.QueryFriendInfoTrans
import im.yixin.b.qiye.network.http.trans.SearchFriendsTrans
import im.yixin.b.qiye.network.http.trans.UpdateOrSaveGroupTrans
import im.yixin.b.qiye.network.http.util.Event
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R
import com.chad.library.adapter.base.entity.node.BaseNode
import app.log.LogHelper
import pinyin.PinyinComparator
import toast.ToastUtils

/**
 * 通讯录 ViewModel。
 */
class FriendsViewModel : AppViewModel(), GroupDataSource {


    /**
     * Holds the node list built by buildFriendItems, and also a Failure after a failed list
     * request; each mutable field has a read-only LiveData view for observers.
     */
    private val friendsResult = MutableLiveData<UIResult<List<BaseNode>>>()
    private val friendsResultLiveData: LiveData<UIResult<List<BaseNode>>> = friendsResult

    /**
     * Unlike the plain list results, this value is wrapped in Event.
     */
    private val requestDetailEvent = MutableLiveData<Event<UIResult<UIFriendsRequest>>>()
    private val requestDetailEventLiveData: LiveData<Event<UIResult<UIFriendsRequest>>> = requestDetailEvent

    private val requestListData = MutableLiveData<UIResult<List<UIFriendsRequest>>>()
    private val requestListLiveData: LiveData<UIResult<List<UIFriendsRequest>>> = requestListData

    private val searchResultEvent = MutableLiveData<Event<UIResult<List<SearchFriendsEntity>>>>()
    private val searchResultLiveData: LiveData<Event<UIResult<List<SearchFriendsEntity>>>> = searchResultEvent

    /**
     * Written only by action 2233 and reset to null right after each result, so getGroupInfoResult
     * observers also receive null.
     */
    private val groupUpdateData = MutableLiveData<UIResult<PersonalEntity>>()
    private val groupInfoLiveData: LiveData<UIResult<PersonalEntity>> = groupUpdateData
    override fun getGroupInfoResult(): LiveData<UIResult<PersonalEntity>> = groupInfoLiveData

    private val deleteGroupData = MutableLiveData<UIResult<Boolean>>()
    private val deleteGroupLiveData: LiveData<UIResult<Boolean>> = deleteGroupData


    private val dealRequestData = MutableLiveData<UIResult<String>>()
    private val dealRequestLiveData: LiveData<UIResult<String>> = dealRequestData

    private val addRequestData = MutableLiveData<UIResult<String>>()
    private val addRequestLiveData: LiveData<UIResult<String>> = addRequestData

    private val groupListData = MutableLiveData<UIResult<List<GroupSelection>>>()
    private val groupListLiveData: LiveData<UIResult<List<GroupSelection>>> = groupListData
    override fun getGroupListResult(): LiveData<UIResult<List<GroupSelection>>> = groupListLiveData


    private val migrateData = MutableLiveData<UIResult<Boolean>>()
    private val migrateLiveData: LiveData<UIResult<Boolean>> = migrateData

    private val delFriendData = MutableLiveData<UIResult<String>>()
    private val delFriendLiveData: LiveData<UIResult<String>> = delFriendData

    private val friendCardData = MutableLiveData<UIResult<FriendCardEntity>>()
    private val friendCardLiveData: LiveData<UIResult<FriendCardEntity>> = friendCardData


    /**
     * runSearch reads this field when the runnable fires, so the keyword searched is the latest
     * stored value, not the one present when the search was posted.
     */
    private var searchKeyword: String? = null
    /**
     * One shared instance lets removeCallbacks cancel whichever search is still pending before a
     * new one is posted.
     */
    private var searchRunnable = Runnable { runSearch() }

    private var nameComparator = PinyinComparator()

    /**
     * Touching the Kotlin object forces FriendsCache to initialize before any method here reads
     * from it.
     */
    init {
        FriendsCache
    }

    /**
     * A null name is compared as an empty string, so the comparator never receives null.
     */
    private fun compareFriendsByName(
        a: EnterpriseUser,
        b: EnterpriseUser
    ): Int {
        return nameComparator.compare(a.name ?: "", b.name ?: "")
    }

    fun observeFriendList(): LiveData<UIResult<List<BaseNode>>> = friendsResultLiveData

    /**
     * Sends the stored time tag, or 0 when none is stored; the 2228 branch saves the response's
     * modify time so the next call sends that value.
     */
    fun loadFriendsList() {
        ContactHttpClient.getFriendsList(FNPreferences.UPDATE_FRIEND_LIST_TIMETAG.getLong(0))
    }

    fun observeFriendCard(): LiveData<UIResult<FriendCardEntity>> = friendCardLiveData

    fun queryFriendInfo(friendId: String) {
        ContactHttpClient.queryFriendInfoById(friendId)
    }

    fun observeSearchResult(): LiveData<Event<UIResult<List<SearchFriendsEntity>>>> = searchResultLiveData

    /**
     * Removes any pending search and reposts it with zero delay, so it runs on a later main-loop
     * turn instead of inline. With no keyword it emits an empty success instead of searching.
     */
    fun searchNow() {
        if (searchKeyword != null) {
            MainThreadUtil.getMainHandler().removeCallbacks(searchRunnable)
            MainThreadUtil.getMainHandler().postDelayed(searchRunnable, 0)
        } else {
            searchResultEvent.value = Event(UIResult.Success(emptyList()))
        }
    }

    /**
     * Each call restarts an 800 ms timer. For example, typing "a", "ab" and "abc" within 800 ms
     * sends one search for "abc". A null keyword cancels nothing but emits an empty result at
     * once, so a search that is still pending can still fire afterwards and read null.
     */
    fun searchDebounced(keyword: String?) {
        searchKeyword = keyword
        if (keyword != null) {
            MainThreadUtil.getMainHandler().removeCallbacks(searchRunnable)
            MainThreadUtil.getMainHandler().postDelayed(searchRunnable, 800L)
        } else {
            searchResultEvent.value = Event(UIResult.Success(emptyList()))
        }
    }

    /**
     * Only stores the keyword; call searchNow afterwards to run it.
     */
    fun setSearchKeyword(keyword: String?) {
        searchKeyword = keyword
    }

    private fun runSearch() {
        ContactHttpClient.searchFriends(searchKeyword)
    }

    fun migrateFriendGroup(friendId: String, oldGroupId: String, newGroupId: String) {
        ContactHttpClient.migrateGroup(friendId, oldGroupId, newGroupId)
    }


    fun observeDelFriendResult(): LiveData<UIResult<String>> = delFriendLiveData


    fun observeAddFriendResult(): LiveData<UIResult<String>> = addRequestLiveData

    fun observeDealRequestResult(): LiveData<UIResult<String>> = dealRequestLiveData

    /**
     * Builds the list in this order: action items 1, 2 and 3 with a ContactNode, then either one
     * ContactGroupNode placeholder when there are no groups, or a FriendGroupItem followed by a
     * ContactNode for each group. Two groups give 4 + 2×2 = 8 nodes.
     */
    fun buildFriendItems() {
        val items = mutableListOf<BaseNode>()
        items.add(ActionItem(1))
        items.add(ActionItem(2))
        items.add(ActionItem(3))
        items.add(ContactNode())

        val friendGroups = FriendsCache.getFriendGroups()

        if (friendGroups.isNullOrEmpty()) {
            items.add(ContactGroupNode())
        } else {
            for (group in friendGroups) {
                // Reloads the group's friends from the cache, then assigns the filtered and sorted
                // list back to group.friends on the object FriendsCache returned.
                group.friends = FriendsCache.getFriendsInGroup(group.id)
                val friends = group.friends.filter { friend -> !BlacklistCache.isBlocked(friend.friendId) }
                    .toMutableList()
                // Sorts by display name through compareFriendsByName, so a null name sorts as "".
                friends.sortWith(Comparator { a, b -> compareFriendsByName(a, b) })
                group.friends = friends
                items.add(FriendGroupItem(group))
                items.add(ContactNode())
            }
        }

        friendsResult.value = UIResult.Success(items)
    }

    fun observeRequestList(): LiveData<UIResult<List<UIFriendsRequest>>> = requestListLiveData

    fun observeRequestDetail(): LiveData<Event<UIResult<UIFriendsRequest>>> = requestDetailEventLiveData

    fun loadRequestDetail(requestId: String) {
        ContactHttpClient.getRequestDetail(requestId)
    }

    fun loadFriendsRequestList() {
        ContactHttpClient.friendsRequestList()
    }

    fun deleteFriend(friendId: String) {
        ContactHttpClient.delFriend(friendId)
    }

    /**
     * Defaults to null ids and type 1; the response is handled by action 2236.
     */
    fun dealWithRequest(requestId: String? = null, groupId: String? = null, type: Int = 1) {
        ContactHttpClient.dealWithRequest(requestId, groupId, type)
    }

    /**
     * The client receives groupId before requestId, which is the reverse of this method's
     * parameter order.
     */
    fun addFriendRequest(toUid: String, msg: String?, requestId: String?, groupId: String?) {
        ContactHttpClient.addFriendRequest(toUid, msg, groupId, requestId)
    }

    /**
     * Requests the friend groups; the 2237 branch turns the response into GroupSelection items.
     */
    override fun refresh() {
        ContactHttpClient.getGroupList()
    }

    override fun deleteGroup(groupId: String) {
        ContactHttpClient.deleteFriendGroup(groupId)
    }

    /**
     * Each branch casts remote.body with a hard cast, so a body of another transaction type under
     * that action throws ClassCastException.
     */
    override fun onReceiveRemote(remote: Remote?) {
        if (remote == null) return
        // Action codes of the friend HTTP transactions
        when (remote.action) {
            2228 -> {
                val trans = remote.body as GetFriendsListTrans
                if (trans.isSuccess) {
                    val resInfo = trans.resData as? GetFriendsListResInfo
                    LogHelper.info("-->>", "data=" + JSON.toJSONString(resInfo))
                    if (resInfo != null) {
                        // A stored tag of 0 means no earlier successful load, and that flag is
                        // passed to the table update as isFirst.
                        val modifyTime = FNPreferences.UPDATE_FRIEND_LIST_TIMETAG.getLong(0)
                        val isFirst = modifyTime == 0L
                        FriendsTableHelper.updateFriendList(resInfo, isFirst)
                        FNPreferences.UPDATE_FRIEND_LIST_TIMETAG.put(resInfo.getModifyTime())
                        LogHelper.info("-->>ACT_GET_FRIENDS_LIST", "前一次请求时间=" + modifyTime + " 当前响应请求时间=" + resInfo.getModifyTime())
                        // Only runs when resData really is GetFriendsListResInfo; otherwise
                        // nothing is posted on success.
                        buildFriendItems()
                    }
                } else {
                    // On failure, the list is first rebuilt from the cache and then replaced by
                    // the Failure. Both values are set in that order, and the field keeps the
                    // Failure.
                    buildFriendItems()
                    friendsResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                // Runs after both success and failure.
                BlacklistManager.onFriendListLoaded()
            }

            2258 -> {
                val trans = remote.body as QueryFriendInfoTrans
                if (trans.isSuccess) {
                    // Sets fromType from the transaction on the entity before it is published and
                    // passed to BlacklistManager.
                    val entity = trans.resData as FriendCardEntity
                    entity.setFromType(trans.fromType)
                    friendCardData.value = UIResult.Success(entity)
                    BlacklistManager.onFriendCardLoaded(entity)
                } else {
                    friendCardData.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                // The reset means an observer that attaches later gets null instead of an old
                // card; active observers already got the real value from the synchronous setValue.
                friendCardData.value = null
            }

            2231 -> {
                val trans = remote.body as GetRequestDetailTrans
                if (trans.isSuccess) {
                    val request = trans.resData as UIFriendsRequest
                    requestDetailEvent.value = Event(UIResult.Success(request))
                } else {
                    requestDetailEvent.value = Event(UIResult.Failure(trans.resCode, trans.resMsg))
                }
            }

            2230 -> {
                val trans = remote.body as FriendsRequestListTrans
                if (trans.isSuccess) {
                    // If resData has another type, nothing is posted even though the call
                    // succeeded.
                    val methodReturn = trans.resData as? FriendsRequestListResInfo
                    if (methodReturn != null) {
                        // A null or empty request list is published as an empty success, never as
                        // null.
                        if (methodReturn.requestList.isNullOrEmpty()) {
                            requestListData.value = UIResult.Success(emptyList())
                        } else {
                            requestListData.value = UIResult.Success(methodReturn.requestList)
                        }
                    }
                } else {
                    requestListData.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
            }

            2232 -> {
                val trans = remote.body as SearchFriendsTrans
                if (trans.isSuccess) {
                    val methodReturn = trans.resData as? SearchFriendsResInfo
                    LogHelper.info("-->>", "data=" + JSON.toJSONString(methodReturn))
                    if (methodReturn != null) {
                        // A null userList becomes an empty list so observers always get a list on
                        // success.
                        val friends = methodReturn.userList ?: emptyList()
                        searchResultEvent.value = Event(UIResult.Success(friends))
                    }
                } else {
                    searchResultEvent.value = Event(UIResult.Failure(trans.resCode, trans.resMsg))
                }
            }

            2233 -> {
                val trans = remote.body as UpdateOrSaveGroupTrans
                if (trans.isSuccess) {
                    val group = trans.resData as FriendGroup
                    groupUpdateData.value = UIResult.Success(group)
                } else {
                    groupUpdateData.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                groupUpdateData.value = null
            }

            2234 -> {
                val trans = remote.body as DeleteFriendGroupTrans
                if (trans.isSuccess) {
                    // Shows a fixed toast on success and the server message on failure, then
                    // resets the result to null like the other one-shot fields.
                    ToastUtils.showToast("删除成功")
                    deleteGroupData.value = UIResult.Success(true)
                } else {
                    ToastUtils.showToast(trans.resMsg)
                    deleteGroupData.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                deleteGroupData.value = null
            }

            2235 -> {
                val trans = remote.body as AddFriendsRequestTrans
                if (trans.isSuccess) {
                    // The server message is shown in both branches, but only when it is non-empty.
                    if (!trans.resMsg.isNullOrEmpty()) {
                        ToastUtils.showToast(trans.resMsg)
                    }
                    // Success carries the target uid from the transaction, not the server message.
                    addRequestData.value = UIResult.Success(trans.toUid)
                } else {
                    if (!trans.resMsg.isNullOrEmpty()) {
                        ToastUtils.showToast(trans.resMsg)
                    }
                    addRequestData.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                addRequestData.value = null
            }

            2236 -> {
                val trans = remote.body as DealWithRequestTrans
                if (trans.isSuccess) {
                    // Success carries the request id from the transaction so the UI can tell which
                    // request was handled.
                    dealRequestData.value = UIResult.Success(trans.requestId)
                } else {
                    dealRequestData.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                dealRequestData.value = null
            }

            2237 -> {
                val trans = remote.body as GetGroupListTrans
                if (trans.isSuccess) {
                    val resData = trans.resData as GetGroupListResInfo
                    var groups = resData.groups
                    // A null or empty group list is replaced so the loop below still runs and the
                    // two fixed entries are still added.
                    if (resData.groups.isNullOrEmpty()) {
                        groups = emptyList()
                    }
                    // Sorts in ascending createTime order through CreateTimeComparator; with zero
                    // or one group no sort is needed.
                    if (groups.size > 1) {
                        groups.sortWith(CreateTimeComparator())
                    }
                    val groupSelections = mutableListOf<GroupSelection>()
                    for (group in groups) {
                        groupSelections.add(GroupSelection().apply {
                            // One type-7 entry per server group, then a type-5 and a type-2 entry
                            // at the end. Three groups give five selections.
                            type = 7
                            this.group = group
                        })
                    }
                    groupSelections.add(GroupSelection().apply { type = 5 })
                    groupSelections.add(GroupSelection().apply { type = 2 })
                    groupListData.value = UIResult.Success(groupSelections)
                } else {
                    groupListData.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
            }

            2238 -> {
                val trans = remote.body as MigrateFriendGroupTrans
                if (trans.isSuccess) {
                    // On success this shows a string resource toast; unlike the delete results,
                    // migrateData is not reset afterwards.
                    ToastUtils.showToastResId(R.string.contacts_transfer_success)
                    migrateData.value = UIResult.Success(true)
                } else {
                    migrateData.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
            }

            2239 -> {
                val trans = remote.body as DelFriendTrans
                if (trans.isSuccess) {
                    ToastUtils.showToast("删除成功")
                    // Success carries the deleted friend's id from the transaction.
                    delFriendData.value = UIResult.Success(trans.friendId)
                } else {
                    delFriendData.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
                delFriendData.value = null
            }
        }
    }

    override fun updateOrSaveGroup(name: String, id: String?, parentId: String?) {
        ContactHttpClient.updateOrSaveGroup(name, id, 0)
    }

    /**
     * Orders groups by createTime using compareValues, which also places a null value before any
     * non-null one.
     */
    class CreateTimeComparator : Comparator<GetGroupListResInfo.Groups> {
        override fun compare(a: GetGroupListResInfo.Groups, b: GetGroupListResInfo.Groups): Int {
            return compareValues(a.createTime, b.createTime)
        }
    }
}
