/*
 * Holds one SMS conversation: a peer phone in id, or for groups the member phones joined by ">" in
 * groupMembers, plus the latest SmsMessage and unread, top and selection flags. Phone, contact and
 * member lookups split groupMembers only when isGroup is set, so the two must agree. The companion
 * forms the "gp_" prefixed key and its single-quoted SQL form, and toTypeSession copies id and top
 * state into a SessionSnapshot.
 */
package app.sms

import app.sms.cache.SmsContactCache
import im.yixin.b.qiye.model.common.SmsContact
import java.io.Serializable

class Conversation : Serializable, Comparable<Conversation> {
    var id: String = ""
    var isGroup: Boolean = false
    var unreadCount: Int = 0
    var onTop: Boolean = false
    var isSelected: Boolean = false
    var groupMembers: String = ""
    var lastSms: SmsMessage = SmsMessage()

    override operator fun compareTo(other: Conversation): Int {
        // Newest first: a lastSms.sendTime of 200 against 100 gives -1, so sorted lists put the
        // 200 conversation ahead.
        return if (this.lastSms.sendTime > other.lastSms.sendTime) -1 else if (this.lastSms.sendTime < other.lastSms.sendTime) 1 else 0
    }

    val contact: SmsContact
        get() = getContact(0)

    fun getContact(index: Int): SmsContact {
        return SmsContactCache.getInstance().getContact(getPhone(index))
    }

    val phone: String
        get() = getPhone(0)

    fun getPhone(index: Int): String {
        return if (isGroup) {
            // Index picks one member after splitting; an index past the member count throws, while
            // non-group conversations ignore it and return id.
            groupMembers.split(JOINER)[index]
        } else {
            id
        }
    }

    val phoneList: List<String>
        get() {
            val list: MutableList<String>
            if (isGroup) {
                list = ArrayList<String>(groupMembers.split(JOINER))
            } else {
                list = ArrayList<String>()
                list.add(id)
            }
            return list
        }

    val memberCount: Int
        get() = if (isGroup) groupMembers.split(JOINER).size else 1


    val sessionIdSql: String
        get() = quote(this.idAsKey)

    val idAsKey: String
        get() = toKey(id, isGroup)

    fun toTypeSession(): SessionSnapshot {
        val session = SessionSnapshot()
        // 2 = 群发会话, 1 = 单聊会话
        session.targetType = if (isGroup) 2 else 1
        session.targetId = this.id
        session.setTop(onTop)
        return session
    }

    companion object {
        fun unquote(id: String): String {
            return id.replace("'", "")
        }

        fun quote(id: String): String {
            return "\'$id\'"
        }

        fun stripGroupPrefix(id: String): String {
            return id.replace("gp_", "")
        }

        fun toKey(id: String, isGroup: Boolean): String {
            return if (isGroup) ("gp_" + id) else id
        }

        const val JOINER = ">"
        const val SESSION_ID_QUOTE = "'"
        const val SESSION_ID_GROUP_PREFIX = "gp_"
    }
}
