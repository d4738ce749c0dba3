/*
 * Sends user and contact requests over HTTP and turns the replies, which arrive later as Remote
 * events, into LiveData updates. The companion's fetch helpers start requests and skip repeat
 * single-user lookups per gid through a shared cache. prepareContacts sorts team members on the IO
 * dispatcher into single lookups and one batch request. onReceiveRemote handles three actions: a
 * simple-list reply moves the shared startId forward and asks for the next page, a batch reply
 * posts to count, and a single-user reply posts the guid to params.
 */
package im.yixin.b.qiye.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.alibaba.fastjson.JSON
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.team.model.TeamMember

import android.text.TextUtils
import app.log.LogHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.RequestContactCache
import im.yixin.b.qiye.module.friends.FriendsCache
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.req.GetUserInfoReqInfo
import im.yixin.b.qiye.network.http.res.GetUserInfoListResInfo
import im.yixin.b.qiye.network.http.trans.GetBatchUserInfoTrans
import im.yixin.b.qiye.network.http.trans.GetSampleList462Trans
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans
import im.yixin.b.qiye.network.http.util.UIResult

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 处理用户或团队信息数据
 */
class UserViewModel : AppViewModel() {

    companion object {
        /**
         * Keyed by gid and holding the transaction for each single-user request already sent, so a
         * repeated gid is skipped until onCleared empties the map.
         */
        private val requestCache = ConcurrentHashMap<String, GetUserInfoTrans>()

        /**
         * Cursor for the paged simple list. "0" means start from the beginning. It is set to the
         * last entry's c after each page and reset when paging ends or fails.
         */
        private var startId: String = "0"

        fun fetchBatchUserInfo(data: List<RecentContact>?) {
            if (data != null)  {
                val p2pId = ArrayList<String>()
                // 最多取 100 个单聊联系人
                var count = 0
                // Collects P2P contact ids in list order and skips other session types. The check
                // comes after the add, so the loop stops right after the 100th id. A null list
                // sends nothing; a list with no P2P contacts still sends an empty batch.
                for (contact in data) {
                    if (contact.sessionType == SessionTypeEnum.P2P) {
                        p2pId.add(contact.contactId)
                        count++
                    }
                    if (count == 100) {
                        break
                    }
                }
                ContactHttpClient.getBatchUserInfo(p2pId)
            }
        }

        fun fetchSimpleList() {
            ContactHttpClient.getSimpleListV2()
        }

        fun fetchUserInfo(gid: String) {
            // Only the first call for a gid sends a request. The entry is stored only when the
            // client returns a GetUserInfoTrans, so any other result lets a later call retry.
            if (requestCache.containsKey(gid)) {
                return
            }
            val result = ContactHttpClient.getUserInfo(gid, null)
            if (result is GetUserInfoTrans) {
                requestCache[gid] = result
            }
        }

        /**
         * Shares requestCache with fetchUserInfo, so a gid already fetched by either one is
         * skipped by the other.
         */
        fun fetchUserInfoTagged(gid: String, requestTag: Int) {
            if (requestCache.containsKey(gid)) {
                return
            }
            val result = ContactHttpClient.getUserInfo(gid, null, requestTag)
            if (result is GetUserInfoTrans) {
                requestCache[gid] = result
            }
        }
    }

    private val mutableParams = MutableLiveData<UIResult<Params>>()
    val params: LiveData<UIResult<Params>> = mutableParams

    private val mutableCount = MutableLiveData<UIResult<Int>>()
    val count = mutableCount

    fun fetchTeamMembers(members: List<TeamMember>) {
        viewModelScope.launch {
            prepareContacts(members)
        }
    }

    fun logLoadStart(timeTag: Long){
        LogHelper.debug(
            "-->>getUserSimpleList",
            "462 开始加载 startId=$startId 时间戳=$timeTag"
        )
    }

    /**
     * 已同步的联系人按 guid/uid 情况单独拉取或收集，其余的批量请求
     */
    suspend fun prepareContacts(members: List<TeamMember>) {
        // The contact and friend cache lookups and all requests run on the IO dispatcher, not the
        // main thread.
        withContext(Dispatchers.IO) {
            val uid = arrayListOf<String>()
            members.forEach {
                val member = ContactsDataCache.getInstance().getContactByUid(it.account)
                if (member != null) {
                    // A known contact whose guid is set and differs from userId is fetched on its
                    // own by valid uid. A known contact with no icon, or an unknown account that
                    // is not a friend, goes into the batch. A known contact with an icon is
                    // skipped.
                    if (!TextUtils.isEmpty(member.guid) && !TextUtils.equals(member.guid, member.userId)) {
                        ContactHttpClient.getUserInfo(member.getValidUid(), null)
                    }
                    else if (TextUtils.isEmpty(member.icon)) {
                        uid.add(it.account)
                    }
                }
                else if (FriendsCache.getFriend(it.account) == null) {
                    uid.add(it.account)
                }
            }
            // Called once with every collected account, even when none were collected.
            RequestContactCache.getInstance().requestContact(uid)
        }
    }

    override fun onCleared() {
        // Both values live in the companion, so clearing any instance resets them for all
        // instances.
        requestCache.clear()
        startId = "0"
        super.onCleared()
    }

    override fun onReceiveRemote(remote: Remote?) {
        if (remote == null) return
        when (remote.action) {
            // 简要联系人列表
            2224 -> {
                val trans = remote.body
                if (trans is GetSampleList462Trans) {
                    if (trans.isSuccess) {
                        val info = trans.resData
                        if (info is GetUserInfoListResInfo) {
                            // Example: if a page's last entry has c "500", startId becomes "500"
                            // and the next page is requested from there with the same timetag.
                            // When next is false, the cursor goes back to "0" and the current
                            // account's own info is fetched.
                            if (info.next) {
                                // 正常下一页
                                val list = info.cl
                                // An empty page that still has next set ends paging here and
                                // leaves startId unchanged.
                                if (list == null || list.isEmpty()) return
                                startId = list[list.size - 1].c!!
                                logLoadStart(info.timetag)
                                ContactHttpClient.getSimpleList(startId, 1, info.timetag)
                            } else {
                                startId = "0"
                                ContactHttpClient.getUserInfo(AppCache.getAccount(), null)
                            }
                            LogHelper.debug(
                                "-->>getUserSimpleList",
                                "462 开始加载 startId=$startId 时间戳=${info.timetag} next=${info.next}"
                            )
                        }
                    } else {
                        LogHelper.debug("-->>ACT_GET_SAMPLE_LIST fail", JSON.toJSONString(remote))
                        // A failed page resets the cursor, so the next list load starts from the
                        // first page.
                        startId = "0"

                    }
                }
            }
            // 批量用户信息
            2081 -> {
                val trans = remote.body as GetBatchUserInfoTrans
                if (trans.isSuccess) {
                    // The posted value is always 0, so observers learn only that a batch
                    // succeeded.
                    count.value = UIResult.Success(0)
                }
            }
            // 单个用户信息
            2009 -> {
                val trans = remote.body as GetUserInfoTrans
                // Replies whose request carries no guid are dropped. A successful reply posts that
                // guid with isUid false.
                val guid = (trans.reqData as GetUserInfoReqInfo).guid ?: return
                if (trans.isSuccess) {
                    mutableParams.value = UIResult.Success(Params(false, guid))
                }
            }
        }
    }
}
