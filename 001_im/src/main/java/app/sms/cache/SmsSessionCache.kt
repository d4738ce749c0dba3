/*
 * Holds the SMS conversation list in memory, keyed by session key, plus a second map of one-to-one
 * sessions hidden because their contact is blocked. It is a lazily created singleton, and its init
 * loads every stored session and attaches that session's last message and unread count. New
 * messages create sessions on demand and persist them, while refreshSessions recomputes the last
 * message and unread count and drops sessions with no messages left. updateHiddenSessions moves
 * sessions between the two maps, and the list readers see only the visible map. SmsCacheManager
 * calls in here for adds, deletes, pinning and refreshes.
 */
package app.sms.cache

import android.text.TextUtils
import app.sms.Conversation
import app.sms.SmsMessage
import app.sms.SortKey
import im.yixin.b.qiye.model.common.SmsContact
import im.yixin.b.qiye.model.dao.SmsSessionTableHelper
import im.yixin.b.qiye.model.dao.SmsTableHelper
import blacklist.BlacklistManager

/**
 * 短信会话缓存
 */
class SmsSessionCache {

    /**
     * 会话列表
     */
    private val sessions = mutableMapOf<String, Conversation>()
    /**
     * 隐藏的会话列表
     */
    private val hiddenSessions = mutableMapOf<String, Conversation>()

    companion object {
        // Cleared by release(), so the next getOrCreate() rebuilds the cache from the session
        // table.
        private var current: SmsSessionCache? = null

        fun peekInstance(): SmsSessionCache? {
            return current
        }

        fun getOrCreate(): SmsSessionCache {
            if (current == null) {
                current = SmsSessionCache()
            }
            return current!!
        }

        /** The shared cache, made on first use. */
        val instance: SmsSessionCache
            @JvmName("instance") get() = getOrCreate()

        fun getInstance(): SmsSessionCache = getOrCreate()
    }

    /**
     * 初始化
     */
    init {
        // Runs after both maps are initialised because they are declared above this block.
        loadSessions()
    }

    /**
     * 加载会话列表
     */
    private fun loadSessions() {
        // The hidden map is left alone, so sessions hidden earlier stay hidden until
        // updateHiddenSessions restores them.
        sessions.clear()
        for (item in SmsSessionTableHelper.getAll()) {
            // The map is keyed by idAsKey, while the SMS table queries use sessionIdSql.
            val sessionId = item.idAsKey
            // 加载最新一条短信
            item.lastSms = SmsTableHelper.getLastSmsOfSession(item.sessionIdSql)
            // 获取未读短信数
            item.unreadCount = SmsTableHelper.getUnreadOfSession(item.sessionIdSql, item.memberCount)
            sessions[sessionId] = item
        }
    }

    /**
     * 添加短信到会话中
     * @param sms 短信
     */
    fun addSmsToSession(sms: SmsMessage) {
        val sessionId = sms.sessionIdAsKey
        // 排序键列表
        val sortedKeys = ArrayList<SortKey>()
        // A key that is currently hidden is not in sessions, so a message for it creates and
        // inserts a new visible session.
        if (!sessions.containsKey(sessionId)) {
            // 没有现有的会话对象
            val session = Conversation()
            session.id = Conversation.stripGroupPrefix(sessionId)
            session.isGroup = sms.isGroup

            if (session.isGroup) {
                // 群短信处理
                for (item in SmsTableHelper.getBatchSms(sms)) {
                    val key = SortKey()
                    key.setSortValue(item.sendTime)
                    key.label = item.receiverPhone
                    sortedKeys.add(key)
                }
                val sortedToPhones = ArrayList<String>()
                // Batch rows are ordered by SortKey's comparison of their send times, and the
                // receiver phones are joined with '>'; two receivers p1 and p2 give "p1>p2" or
                // "p2>p1" depending on that order.
                sortedKeys.sort()
                for (key in sortedKeys) {
                    sortedToPhones.add(key.label)
                }
                session.groupMembers = TextUtils.join(">", sortedToPhones)
            }
            // 加入数据库
            SmsSessionTableHelper.insert(session)
            // 加入列表
            sessions[sessionId] = session
        }
        val session = sessions[sessionId]
        // The last message is replaced only by a strictly newer one, so an equal sendTime keeps
        // the current message.
        if (session != null && session.lastSms.sendTime < sms.sendTime) {
            // 更新最新一条信息
            session.lastSms = sms
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // The hidden map is not cleared here; it goes away with the discarded instance.
        sessions.clear()
        current = null
    }

    /**
     * 删除会话
     * @param sessionIds 会话id列表
     */
    fun deleteSessions(sessionIds: String) {
        // The whole comma-separated string goes to the table helper, while each piece is unquoted
        // to match a map key; for example "a,b" removes the keys for a and for b.
        SmsSessionTableHelper.deleteSessions(sessionIds)
        for (item in sessionIds.split(",")) {
            sessions.remove(Conversation.unquote(item))
        }
    }

    /**
     * 获取会话列表
     */
    fun getSessionList(): MutableList<Conversation> {
        // Pinned sessions come first and unpinned ones after, each group sorted by Conversation's
        // natural order.
        val list: MutableList<Conversation> = mutableListOf()
        val onTopList: MutableList<Conversation> = mutableListOf()
        val lowTopList: MutableList<Conversation> = mutableListOf()
        for (item in sessions.values) {
            if (item.onTop) {
                onTopList.add(item)
            } else {
                lowTopList.add(item)
            }
        }
        onTopList.sort()
        lowTopList.sort()
        list.addAll(onTopList)
        list.addAll(lowTopList)
        return list
    }

    /**
     * 获取指定会话
     * @param id
     */
    fun getSession(id: String): Conversation? {
        return sessions[id]
    }

    /**
     * 返回有指定联系人的会话列表
     * @param contactList 联系人列表
     */
    fun getSessionsByContacts(contactList: List<SmsContact>): List<Conversation> {
        val list = mutableListOf<Conversation>()
        // An empty contact list gives an empty result.
        if (contactList.isNotEmpty()) {
            for (item in sessions.values) {
                if (item.isGroup) {
                    // 检查群联系人
                    for (cnt in contactList) {
                        // A substring test on the joined member string, so a phone contained
                        // within a longer member's number also matches.
                        if (item.groupMembers.contains(cnt.phone)) {
                            list.add(item)
                            break
                        }
                    }
                } else {
                    // 检查其他联系人
                    for (cnt in contactList) {
                        // A one-to-one session matches when its id equals the contact's phone
                        // exactly.
                        if (item.id == cnt.phone) {
                            list.add(item)
                            break
                        }
                    }
                }
            }
        }
        list.sort()
        return list
    }

    /**
     * 更新隐藏会话列表
     */
    fun updateHiddenSessions(): Boolean {
        // Returns true if any session moved between the maps in this call. A blocked session still
        // visible counts as a change each time it is moved out.
        var change = false
        // 先记录需要从隐藏列表移除的 key，遍历结束后再删除
        val deleteFromHiddenKeys = ArrayList<String>()
        // 遍历已隐藏列表 查找需要显示的 session
        for ((key, value) in hiddenSessions) {
            // 不再被屏蔽的会话重新加入 sessions
            if (!BlacklistManager.isBlocked(SmsContactCache.getOrCreate().getContact(key).userId)) {
                sessions[key] = value
                deleteFromHiddenKeys.add(key)
                change = true
            }
        }
        // Removal is deferred because removing from hiddenSessions while iterating it would throw
        // ConcurrentModificationException.
        for (key in deleteFromHiddenKeys) hiddenSessions.remove(key)
        // 遍历当前列表，找到需要隐藏的对象
        for ((key, value) in sessions) {
            // 取出非群的黑名单对象（群的数据，不做隐藏）
            if (value.isGroup) continue
            if (BlacklistManager.isBlocked(SmsContactCache.getOrCreate().getContact(key).userId)) {
                hiddenSessions[key] = value
                change = true
            }
        }
        // 从 sessions 中一并删除需要隐藏的黑名单对象
        for (key in hiddenSessions.keys) { sessions.remove(key) }
        return change
    }

    /**
     * 刷新会话列表
     */
    fun refreshSessions() {
        // Ids are collected and deleted after the loop because removing from sessions while
        // iterating it would throw ConcurrentModificationException.
        val deleteSessionIds = ArrayList<String>()
        for ((key, session) in sessions) {
            val smsList = SmsTableHelper.getAllExistOfSession( session.sessionIdSql)
            if (smsList.isEmpty()) {
                deleteSessionIds.add(key)
                continue
            }
            // The first element is taken as the latest message, which relies on the order the
            // table helper returns.
            session.lastSms = smsList[0]
            session.unreadCount = SmsTableHelper.getUnreadOfSession(session.sessionIdSql, session.memberCount)
        }
        // 删除空白会话信息
        for (id in deleteSessionIds) {
            // Goes through deleteSessions, so each empty session is removed from the table as well
            // as from memory.
            deleteSessions(id)
        }
    }

    /**
     * 设置会话是否置顶
     * @param sessionId
     * @param onTop
     */
    fun setOnTop(sessionId: String, onTop: Boolean) {
        // The map uses the unquoted key while the table receives the id as passed; unknown ids are
        // ignored and nothing is persisted.
        val key = Conversation.unquote(sessionId)
        if (sessions.containsKey(key)) {
            SmsSessionTableHelper.setOnTop(sessionId, onTop)
            sessions[key]?.onTop = onTop
        }
    }

    /**
     * 获取未读消息数量
     * @param session 会话(不计入该会话的未读数)
     */
    fun getUnreadCount(session: Conversation?): Int {
        // A null session sums every visible session; hidden sessions are never counted.
        var count = 0
        for (item in sessions.values) {
            if (session != null && item.idAsKey == session.idAsKey) {
                continue
            }
            count += item.unreadCount
        }
        return count
    }

}
