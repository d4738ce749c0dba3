/*
 * Coordinates SMS data between the SmsTableHelper tables, the SmsSessionCache and SmsContactCache
 * singletons, and registered UI listeners. The manager is a lazily created singleton, and creating
 * it also refreshes the session cache. Writes go to the table helper and session cache first, and
 * listeners are told afterwards. The listeners get onSessionsChanged, onTopChanged or onRefresh,
 * where onRefresh follows a session reload unless a caller has already trimmed the cache. Reading
 * a group session collapses each send batch into one message that carries every receiver's status.
 */
package app.sms.cache

import android.content.Context
import app.log.LogHelper
import app.sms.Conversation
import app.sms.SmsMessage
import im.yixin.b.qiye.model.dao.SmsTableHelper
import im.yixin.b.qiye.network.http.res.GetSmsChangeListRes
import java.util.TreeMap

/**
 * 短信相关数据缓存管理器
 */
class SmsCacheManager {

    /**
     * Every callback defaults to a verbose log line, so an implementer overrides only the events
     * it cares about.
     */
    interface SmsCacheListener {

        fun onSessionsChanged(ids: List<String>) {
            LogHelper.verbose("SmsCacheManager", "onSessionsChanged")
        }

        fun onTopChanged(sessionId: String, onTop: Boolean) {
            LogHelper.verbose("SmsCacheManager", "onTopChanged")
        }

        fun onRefresh() {
            LogHelper.verbose("SmsCacheManager", "onRefresh")
        }
    }

    companion object {

        /**
         * Cleared by release(), so the next getOrCreate() builds a fresh manager and refreshes
         * sessions again.
         */
        private var current: SmsCacheManager? = null

        fun peekInstance(): SmsCacheManager? {
            return current
        }

        fun getOrCreate(): SmsCacheManager {
            if (current == null) {
                current = SmsCacheManager()
                // On the very first call this also creates SmsSessionCache, whose init has just
                // loaded sessions, so they are loaded and then refreshed.
                SmsSessionCache.getOrCreate().refreshSessions()
            }
            return current!!
        }

        /** The shared cache, made on first use. */
        val instance: SmsCacheManager
            @JvmName("instance") get() = getOrCreate()

        fun getInstance(): SmsCacheManager = getOrCreate()
    }

    /**
     * 释放资源
     */
    fun release() {
        // Only the shared reference is dropped; the listeners map stays on the discarded object
        // and is not carried over.
        current = null
    }

    /**
     * Keyed by the Context's hashCode, so a second registration from the same context replaces the
     * first, and unregisterListener needs that same context.
     */
    private val listeners = HashMap<Int, SmsCacheListener>()
    /**
     * 添加监听者
     * @param context
     */
    fun registerListener(context: Context, listener: SmsCacheListener) {
        listeners[context.hashCode()] = listener
    }

    fun getSmsFor(sms: SmsMessage): SmsMessage? {
        return getSms(sms.smsId)
    }

    fun getSms(id: Int): SmsMessage? {
        return SmsTableHelper.getSms(id)
    }

    fun deleteSms(smsId: Int) {
        SmsTableHelper.deleteSms(smsId)
    }

    fun deleteSession(sessionId: String) {
        // The cache and the table are both cleared before listeners hear about it, so a listener
        // that reads back sees the session gone.
        SmsSessionCache.getOrCreate().deleteSessions(sessionId)
        SmsTableHelper.deleteSessions(sessionId)
        for(l in listeners.values) {
            l.onSessionsChanged(listOf(Conversation.unquote(sessionId)))
        }
    }

    fun deleteSessions(sessionIds: String) {
        SmsSessionCache.getOrCreate().deleteSessions(sessionIds)
        SmsTableHelper.deleteSessions(sessionIds)
        // refresh(false) skips reloading sessions because the ids were just removed from the cache
        // above, and only fires onRefresh.
        refresh(false)
    }

    /**
     * 获取短信列表对象
     * @param session 会话对象
     * @return 会话中没有短信时返回 null
     */
    fun getSmsList(session: Conversation): List<SmsMessage>? {
        // Returns null rather than an empty list when the session has no existing messages;
        // non-group sessions come back in the helper's order untouched.
        var smsList = SmsTableHelper.getAllExistOfSession(session.sessionIdSql)
        if (smsList.isNotEmpty()) {
            if (session.isGroup) {
                // 群发信息
                val tempMap = TreeMap<Int, SmsMessage>()
                val groupSmsList = ArrayList<SmsMessage>()
                for (msg in smsList) {
                    val item = tempMap[msg.batchId]
                    // Keeps, per batch, the row with the latest sendTime; on a tie the earlier
                    // stored row stays. Example: rows for batch 7 to A at 10 and B at 20 leave B
                    // stored, with statuses for both A and B.
                    if (item == null || msg.sendTime > item.sendTime) {
                        if (item != null) {
                            // Moving the previous holder's map onto the newer row keeps the
                            // statuses already gathered for that batch.
                            msg.groupStatusMap = item.groupStatusMap
                        }
                        tempMap[msg.batchId] = msg
                    }
                    // Runs for every row, including one that was just stored, so each receiver's
                    // status ends up in the batch's map.
                    tempMap[msg.batchId]!!.groupStatusMap[msg.receiverPhone] = msg.status // 更新发送状态
                }
                for (v in tempMap.values) {
                    groupSmsList.add(v)
                }
                // TreeMap iterates batch ids in ascending order, so the reversed list runs from
                // highest batch id to lowest.
                smsList = groupSmsList.reversed()
            }
            return smsList
        }
        return null
    }

    fun updateSmsList(list: List<SmsMessage>) {
        SmsTableHelper.updateList(list)
        for (msg in list) {
            // Only rows flagged as existing get their contact phone resolved into the contact
            // cache.
            if (msg.exists) {
                SmsContactCache.getOrCreate().ensureContact(msg.contactPhone)
            }
        }
    }

    /**
     * 删除批次短信
     * @param batchId 批次id
     */
    fun deleteBatch(sessionId: String, batchId: Int) {
        SmsTableHelper.deleteBatchSms(sessionId, batchId)
    }

    /**
     * 标记会话为已读
     *
     * @param sessionIds 会话id
     */
    fun markRead(sessionIds: String, notify: Boolean = false) {
        // 从数据库中更新标记为已读
        SmsTableHelper.markRead( sessionIds)
        // With the default notify = false, the read mark is stored but no listener is told.
        if (notify) {
            // 刷新会话列表
            refresh()
        }
    }

    /**
     * 刷新会话列表
     * @param refresh 是否先重新加载会话数据
     */
    fun refresh(refresh: Boolean = true) {
        // Pass false when the session cache is already up to date; listeners get onRefresh either
        // way.
        if (refresh) {
            SmsSessionCache.getOrCreate().refreshSessions()
        }
        for(l in listeners.values) {
            l.onRefresh()
        }
    }

    /**
     * 加载群组短信的状态
     *
     * @param target
     */
    fun loadGroupStatus(target: SmsMessage) {
        // Non-group messages are left as they are; for a group, each batch row overwrites the
        // status stored under its receiver phone.
        if (target.isGroup) {
            // 群发短信
            val messages = SmsTableHelper.getBatchSms(target)
            for (item in messages) {
                target.groupStatusMap[item.receiverPhone] = item.status
            }
        }
    }

    /**
     * 删除监听者
     * @param context
     */
    fun unregisterListener(context: Context) {
        listeners.remove(context.hashCode())
    }

    /**
     * 更新消息和会话
     * @param list
     * @param notifySessions
     */
    fun updateSmsAndSessions(list: Collection<SmsMessage>, notifySessions: Boolean) {
        // One key per message, so several messages in one session repeat that key in the list.
        val sessionKeys = ArrayList<String>()
        for(msg in list) {
            SmsSessionCache.getOrCreate().addSmsToSession(msg)
            sessionKeys.add(msg.sessionIdAsKey)
        }
        // Listeners always get onRefresh after the sessions reload; onSessionsChanged comes after
        // that, and only when notifySessions is true.
        refresh()
        // 通知会话列表刷新界面
        if (notifySessions) {
            for(l in listeners.values) {
                l.onSessionsChanged(sessionKeys)
            }
        }
    }

    /**
     * 设置置顶
     * @param sessionId
     * @param onTop
     */
    fun setSessionOnTop(sessionId: String, onTop: Boolean) {
        // The session cache ignores ids it doesn't hold, but listeners are notified regardless.
        SmsSessionCache.getOrCreate().setOnTop(sessionId, onTop)
        for(l in listeners.values) {
            l.onTopChanged(Conversation.unquote(sessionId), onTop)
        }
    }

    /**
     * 获取短信变化列表的后续处理
     * @param data
     */
    fun applyChangeList(data: List<GetSmsChangeListRes.SessionServer>) {
        for (item in data) {
            // The quoted id goes to the table helper and session cache, while listeners receive
            // item.idAsKey as is.
            val sessionId = Conversation.quote(item.idAsKey)
            // 标记已读
            SmsTableHelper.markReadFromPush( sessionId, item.lastReadMsgTime)
            // 更新置顶
            SmsSessionCache.getOrCreate().setOnTop(sessionId, item.isOnTop)
            for(l in listeners.values) {
                l.onTopChanged(item.idAsKey, item.isOnTop)
            }
        }
        // 刷新界面
        refresh()
    }

}
