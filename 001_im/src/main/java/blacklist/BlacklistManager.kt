/*
 * Records when the batch-query and friend blacklists finish loading. It sends one remote signal
 * when the shared status reports fully loaded, and reset() clears the flags so that the next round
 * can signal again. Blocked lookups delegate to BlacklistCache, and several callbacks here do
 * nothing.
 */
package blacklist

import com.alibaba.fastjson.JSON

import app.model.EnterpriseUser

import im.yixin.qiye.common.util.RemoteSender
import im.yixin.b.qiye.network.http.res.BlackListUserEntity
import im.yixin.b.qiye.network.http.res.BlacklistStatus
import im.yixin.b.qiye.network.http.res.FriendCardEntity

import app.log.LogHelper

import java.util.concurrent.ConcurrentHashMap

object BlacklistManager {

    /**
     * Stays null until the first load callback creates it, and reset() reuses the same object.
     */
    private var loadStatus: BlacklistLoadStatus? = null
    private val sentCounts = ConcurrentHashMap<String, Int>()

    /**
     * Sends the signal only when every flag is set. Because each caller returns early when its own
     * flag is already set, a repeated callback cannot send again within the same round.
     */
    private fun trySendLoadedOnce(status: BlacklistLoadStatus) {
        if (status.isFullyLoaded()) {
            RemoteSender.send(3000, 3080)
            val json = JSON.toJSONString(sentCounts)
            LogHelper.info("-->>sendBlacklistLoadedOnce", "发送黑名单状态=$json")
        }
    }

    fun onContactAdded(uid: String) = Unit

    fun onBatchQueryLoaded() {
        val status = loadStatus
        // Already marked this round, so return before trySendLoadedOnce can fire again.
        if (status?.batchQueryLoad != null) {
            return
        }
        if (status == null) {
            loadStatus = BlacklistLoadStatus()
        }
        loadStatus!!.batchQueryLoad = true
        LogHelper.info("-->>blacklist", "1105批量查询黑名单加载完毕")
        trySendLoadedOnce(loadStatus!!)
    }

    fun isBlocked(uid: String): Boolean {
        return BlacklistCache.isBlocked(uid)
    }

    fun isBlockedByOwner(uid: String): Boolean {
        return BlacklistCache.isBlockedByOwner(uid)
    }

    /**
     * Nulls the flags but keeps the object, so the early-return guards allow a fresh signal after
     * the next loads.
     */
    fun reset() {
        val status = loadStatus
        if (status != null) {
            status.contactLoaded = null
            status.friendLoaded = null
            status.batchQueryLoad = null
        }
        sentCounts.clear()
    }

    /**
     * Mirrors onBatchQueryLoaded for the friend flag, including the lazy creation and the early
     * return.
     */
    fun onFriendListLoaded() {
        val status = loadStatus
        if (status?.friendLoaded != null) {
            return
        }
        if (status == null) {
            loadStatus = BlacklistLoadStatus()
        }
        loadStatus!!.friendLoaded = true
        LogHelper.info("-->>blacklist", "好友黑名单加载完毕")
        trySendLoadedOnce(loadStatus!!)
    }

    fun onBlacklistStatusUpdated(list: List<BlacklistStatus>) = Unit

    fun onBlacklistUsersLoaded(list: List<BlackListUserEntity>?) = Unit

    fun onMatchResult(entity: EnterpriseUser) = Unit

    fun onFriendCardLoaded(entity: FriendCardEntity) = Unit

    fun onContactRemoved(uid: String) = Unit

}
