/*
 * Keeps the blacklist screen's state. The public methods only send HTTP requests through
 * ContactHttpClient and return at once. Each reply comes back later as a Remote message to
 * onReceiveRemote, which branches on the action code, casts the body to the matching transaction
 * type and posts a Success or Failure into one of the LiveData pairs. Paging state (currentPage,
 * hasMore) is shared between the request methods and the fetch-list reply, so a page reply must
 * succeed before loadNextPage sends anything. Successful list, add/remove and batch-user replies
 * also update BlacklistManager before observers are notified.
 */
package im.yixin.b.qiye.module.blacklist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

import im.yixin.b.qiye.common.content.Remote
import im.yixin.qiye.common.util.RemoteSender
import im.yixin.b.qiye.common.viewmodel.AppViewModel
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.req.AddOrUpdateBlackListReqInfo
import im.yixin.b.qiye.network.http.req.isAddBlacklist
import im.yixin.b.qiye.network.http.res.BatchQueryUserBlackListStatusResInfo
import im.yixin.b.qiye.network.http.res.BlackListUserEntity
import im.yixin.b.qiye.network.http.res.BlacklistPageEntity
import im.yixin.b.qiye.network.http.res.BlacklistStatus
import im.yixin.b.qiye.network.http.res.FetchBlackListResInfo
import im.yixin.b.qiye.network.http.trans.AddOrUpdateBlackListTrans
import im.yixin.b.qiye.network.http.trans.BatchQueryEcpPhoneCodeBlackListStatusTrans
import im.yixin.b.qiye.network.http.trans.BatchQueryUserBlackListStatusTrans
import im.yixin.b.qiye.network.http.trans.FetchBlackListTrans
import im.yixin.b.qiye.network.http.trans.QueryUserBlacklistStatusTrans
import im.yixin.b.qiye.network.http.util.UIResult

import blacklist.BlacklistManager

import app.log.LogHelper

class BlackListViewModel : AppViewModel() {

    /**
     * Next page number to request; it starts at 1, is reset by refresh and is advanced only when a
     * page reply succeeds.
     */
    private var currentPage = 1
    private var pageSize: Int = 20
    /**
     * Starts false, so loadNextPage sends nothing until a successful page reply reports results
     * beyond the pages already loaded.
     */
    private var hasMore: Boolean = false

    //分页列表数据结果全
    private val mutablePageResult = MutableLiveData<UIResult<BlacklistPageEntity>>()
    val pageResult: LiveData<UIResult<BlacklistPageEntity>> = mutablePageResult

    //待加载的页码
    private val mutableCountResult = MutableLiveData<UIResult<Int>>()
    /**
     * Holds the page that will be requested next: the advanced currentPage after a success, or the
     * unchanged currentPage on failure.
     */
    val countResult: LiveData<UIResult<Int>> = mutableCountResult

    //增加或移除黑名单
    private val mutableAddOrUpdateResult = MutableLiveData<UIResult<AddOrUpdateBlackListReqInfo>>()
    val addOrUpdateResult: LiveData<UIResult<AddOrUpdateBlackListReqInfo>> = mutableAddOrUpdateResult

    //查询单个用户黑名单状态
    private val mutableUserStatusResult = MutableLiveData<UIResult<BlackListUserEntity>>()
    private val userStatusResult: LiveData<UIResult<BlackListUserEntity>> = mutableUserStatusResult

    //批量查询用户黑名单状态
    private val mutableBatchStatusResult = MutableLiveData<UIResult<List<BlacklistStatus>>>()
    val batchStatusResult: LiveData<UIResult<List<BlacklistStatus>>> = mutableBatchStatusResult

    //批量查询手机号对应用户黑名单状态
    private val mutablePhoneStatusResult = MutableLiveData<UIResult<List<BlacklistStatus>>>()
    private val phoneStatusResult: LiveData<UIResult<List<BlacklistStatus>>> = mutablePhoneStatusResult


    /**
     * Only sends the request; the rows arrive later in the fetch-list branch of onReceiveRemote.
     */
    private fun fetchPage(page: Int, pageSize: Int) {
        ContactHttpClient.fetchBlackList(page, pageSize)
    }

    fun addToBlacklist(userId: String) {
        // Sends operate type 1, and type 2 in removeFromBlacklist below; the reply is handled in
        // the add-or-update branch of onReceiveRemote.
        ContactHttpClient.addOrUpdateBlackList(userId, 1)
    }

    fun removeFromBlacklist(userId: String) {
        ContactHttpClient.addOrUpdateBlackList(userId, 2)
    }

    fun batchQueryUserBlacklistStatus(userIds: List<String>) {
        ContactHttpClient.batchQueryUserBlacklistStatus(userIds)
    }

    /**
     * Restarts paging at page 1. currentPage is advanced only by the reply, so two quick calls
     * both request page 1.
     */
    fun refresh() {
        currentPage = 1
        fetchPage(currentPage, pageSize)
    }

    fun loadNextPage() {
        // Keeps requests from being sent before any page has loaded, or once the last reply showed
        // no more results.
        if (hasMore) {
            fetchPage(currentPage, pageSize)
        }
    }

    override fun onReceiveRemote(remote: Remote?) {
        if (null == remote) {
            return
        }
        when (remote.action) {
            2282 -> {
                //拉取黑名单列表
                val trans = remote.body as FetchBlackListTrans
                if (trans.isSuccess) {
                    val resData = trans.resData as FetchBlackListResInfo
                    val oldPage = currentPage
                    // Example with pageSize 20 and totalResults 45: the replies for pages 1 and 2
                    // give 45 > 20 and 45 > 40, so hasMore stays true. The reply for page 3 gives
                    // 45 > 60, which is false, so loadNextPage stops.
                    currentPage++
                    hasMore = (resData.totalResults > oldPage * pageSize)
                    // BlacklistManager gets the loaded users before either LiveData is set.
                    BlacklistManager.onBlacklistUsersLoaded(resData.dataList)
                    // Reports oldPage, the page these rows belong to, rather than the already
                    // advanced currentPage.
                    mutablePageResult.value = UIResult.Success(
                        BlacklistPageEntity(resData.dataList, hasMore, oldPage)
                    )
                    mutableCountResult.value = UIResult.Success(currentPage)
                } else {
                    mutablePageResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                    // On failure currentPage is not changed, so a later request asks for the same
                    // page again.
                    mutableCountResult.value = UIResult.Failure(trans.resCode, trans.resMsg, currentPage)
                }
            }
            2283 -> {
                //新增或更新黑名单列表
                val trans = remote.body as AddOrUpdateBlackListTrans
                if (trans.isSuccess) {
                    // The result is built from the request data, not the response, so observers
                    // get back the userId and operate type that were sent.
                    val resData = trans.reqData as AddOrUpdateBlackListReqInfo
                    LogHelper.info("-->>", "ACT_ADD_OR_UPDATE_BLACK_LIST=" + JSON.toJSONString(resData))
                    if (resData.isAddBlacklist()) {
                        BlacklistManager.onContactAdded(resData.userId)
                        BlacklistManager.isBlocked(resData.userId)
                        //删除与此人的最近会话
                        val msgService = NIMClient.getService(MsgService::class.java)
                        // Only on add is the recent P2P session with that user deleted as well.
                        msgService.deleteRecentContact2(resData.userId, SessionTypeEnum.P2P)
                    } else {
                        BlacklistManager.onContactRemoved(resData.userId)
                    }
                    // Passes the same request data on through RemoteSender before this ViewModel's
                    // own observers are notified.
                    RemoteSender.send(3000, 3079, resData)
                    mutableAddOrUpdateResult.value = UIResult.Success(resData)
                } else {
                    mutableAddOrUpdateResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
            }
            2284 -> {
                //查询单个用户的黑名单状态
                val trans = remote.body as QueryUserBlacklistStatusTrans
                if (trans.isSuccess) {
                    // A true reply becomes status 1 and false becomes status 2. These are the same
                    // codes the list adapter shows as blacklisted and as removed.
                    val status = trans.resData as Boolean
                    val userEntity = BlackListUserEntity()
                    userEntity.targetUserId = trans.userId
                    userEntity.status = if (!status) {
                        //非黑名单
                        2
                    } else {
                        //黑名单
                        1
                    }
                    mutableUserStatusResult.value = UIResult.Success(userEntity)
                } else {
                    mutableUserStatusResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
            }
            2285 -> {
                //批量查询用户的黑名单状态
                val trans = remote.body as BatchQueryUserBlackListStatusTrans
                if (trans.isSuccess) {
                    val resData = trans.resData as BatchQueryUserBlackListStatusResInfo
                    // A null list becomes an empty one, so BlacklistManager and observers always
                    // receive a list.
                    val dataList = resData.list ?: emptyList()
                    BlacklistManager.onBlacklistStatusUpdated(dataList)
                    mutableBatchStatusResult.value = UIResult.Success(dataList)
                } else {
                    mutableBatchStatusResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
            }
            2286 -> {
                //批量查询企业phoneCode的黑名单状态(和批量查询用户黑名单接口返回结构一样)
                val trans = remote.body as BatchQueryEcpPhoneCodeBlackListStatusTrans
                if (trans.isSuccess) {
                    val resData = trans.resData as BatchQueryUserBlackListStatusResInfo
                    val list = resData.list ?: emptyList()
                    // Unlike the user batch query, this result is not passed to BlacklistManager.
                    mutablePhoneStatusResult.value = UIResult.Success(list)
                } else {
                    mutablePhoneStatusResult.value = UIResult.Failure(trans.resCode, trans.resMsg)
                }
            }
            else -> {
            }
        }
    }

}
