/*
 * Models one sent or received SMS with its phones, content, status code and, for bulk sends, a
 * status per receiver phone. directionOut decides direction from configured numbers or the cached
 * account contact, and isGroup, sessionId, sessionIdAsKey and contactPhone build on it, keyed the
 * same way as Conversation.toKey. Status codes drive statusDesc, showResend and groupStatusResult;
 * the companion derives deterministic non-positive ids by hashing.
 */
package app.sms

import android.text.TextUtils
import sms.SmsConfigStore
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.model.Contact
import java.io.Serializable
import java.security.MessageDigest

class SmsMessage : Serializable {
    var batchId: Int = 0

    var groupId: Int = 0
    var userId: Int = 0

    var groupSuccessCount = 0

    var sendTime: Long = 0

    var updateTime: Long = 0

    var senderPhone: String = ""
    var receiverPhone: String = ""
    var content: String = ""
    var extra: ReceiverInfo? = null

    var isRead: Boolean = false
    var status: Int = STATUS_INIT
    var state: Int = STATE_EXIST

    var smsId: Int = 0

    // 群发时各号码对应的状态
    var groupStatusMap: MutableMap<String, Int> = HashMap()

    class ReceiverInfo : Serializable {
        var type: Int = 0
        var receiverUid: String = ""

        fun hasReceiver(): Boolean {
            return receiverUid.isNotEmpty() && !TextUtils.equals("null", receiverUid)
        }
    }

    val isEmpty: Boolean
        get() = smsId == 0

    val isGroup: Boolean
        get() = groupId != 0 && directionOut()

    val sessionId: String
        get() = if (isGroup) groupId.toString() else contactPhone

    val sessionIdAsKey: String
        get() = Conversation.toKey(sessionId, isGroup)


    fun switchAll2Sending() {
        // Every receiver not yet succeeded, failed ones included, becomes sending; success entries
        // are kept, and only values of existing keys change.
        for ((key, value) in groupStatusMap) {
            if (value != STATUS_SUCCESS) {
                groupStatusMap[key] = STATUS_SENDING
            }
        }
    }

    val statusDesc: String
        get() {
            var desc = ""
            when (status) {
                STATUS_SENDING -> desc = "正在发送..."
                // Init shows no text until the receipt wait has passed, then reports an unknown
                // receipt.
                STATUS_INIT -> desc = if (initTooLong()) "接收未知" else ""
                STATUS_FAIL -> desc = "接收失败"
                STATUS_SEND_FAIL -> desc = "发送失败"
                STATUS_SUCCESS -> desc = "接收成功"
            }
            return desc
        }

    fun groupItemStatus(phone: String): Int {
        return if (groupStatusMap.containsKey(phone)) {
            groupStatusMap[phone]!!
        } else {
            STATUS_INIT
        }
    }

    val groupStatusResult: GroupStatusResult
        // 根据各号码的状态，计算群发短信的整体状态
        get() {
            // Receive and send failures share failCount, and unknown codes count nowhere, blocking
            // every all-same result. An empty map has mapCount 0 equal to initCount, so it returns
            // ALL_INIT. Any mix falls through to HAS_SUCCESS and stores successCount as a side
            // effect: two successes, one failure and one sending give groupSuccessCount 2.
            val mapCount = groupStatusMap.size
            var initCount = 0
            var successCount = 0
            var failCount = 0
            var sendingCount = 0
            for (`val` in groupStatusMap.values) {
                if (`val` == STATUS_INIT) {
                    initCount++
                } else if (`val` == STATUS_SUCCESS) {
                    successCount++
                } else if (`val` == STATUS_FAIL) {
                    failCount++
                } else if (`val` == STATUS_SEND_FAIL) {
                    failCount++
                } else if (`val` == STATUS_SENDING) {
                    sendingCount++
                }
            }

            if (initCount == mapCount) {
                return GroupStatusResult.ALL_INIT
            }

            if (successCount == mapCount) {
                return GroupStatusResult.All_SUCCESS
            }

            if (failCount == mapCount) {
                return GroupStatusResult.ALL_FAIL
            }

            if (sendingCount == mapCount) {
                return GroupStatusResult.ALL_SENDING
            }

            groupSuccessCount = successCount
            return GroupStatusResult.HAS_SUCCESS
        }

    fun initTooLong(): Boolean {
        // WAIT_RECEIPT_TIME is 1,800,000 ms, so a message sent 31 minutes ago returns true, and a
        // sendTime of 0 always does.
        return System.currentTimeMillis() - sendTime > WAIT_RECEIPT_TIME
    }

    /**
     * 群发短信的整体状态
     */
    enum class GroupStatusResult {
        All_SUCCESS,
        ALL_FAIL,
        ALL_INIT,
        ALL_SENDING,
        HAS_SUCCESS
    }

    val contactPhone: String
        get() = if (directionOut()) receiverPhone else senderPhone

    fun directionIn(): Boolean {
        return !directionOut()
    }

    fun directionOut(): Boolean {
        return if (userId == 0) {
            // With no userId, outgoing means the sender is one of the configured numbers; a
            // missing config never matches, so the message reads as incoming.
            senderPhone == SmsConfigStore.config?.ecpPhoneCode
                    || senderPhone == SmsConfigStore.config?.ecpCdmaPhone
        } else {
            // Otherwise userId is compared with the account contact; if none loads, the message
            // counts as incoming.
            userId.toString() == loadMyself()?.userId
        }
    }

    val exists: Boolean
        get() = state == STATE_EXIST

    val showResend: Boolean
        get() = (status == STATUS_SEND_FAIL || status == STATUS_FAIL) || (status == STATUS_INIT && initTooLong())

    companion object {

        const val STATE_EXIST: Int = 1 // 存在

        const val EMPTY_INT: Int = 0

        const val STATUS_INIT: Int = 1 // 默认
        const val STATUS_SUCCESS: Int = 2 // 消息接收成功
        const val STATUS_FAIL: Int = 3 // 消息接收失败（server）
        const val STATUS_SEND_FAIL: Int = 4 // 短信发送失败（client）
        const val STATUS_SENDING: Int = 5 // 正在发送的

        const val WAIT_RECEIPT_TIME = 1000 * 60 * 30 // 30分钟

        // Cached account contact; loadMyself fills it lazily, memory cache before database, and
        // clearMyself empties it so the next check reloads.
        var myself: Contact? = null

        init {
            loadMyself()
        }

        private fun loadMyself(): Contact? {
            if (myself == null) {
                myself = ContactsDataCache.getInstance().getContact(AppCache.getAccount())
                if (myself == null) {
                    myself = ContactsDataCache.getInstance().getContactFromDB(AppCache.getAccount())
                }
            }
            return myself
        }

        fun clearMyself() {
            myself = null
        }

        @JvmStatic
        fun createSmsId(groupId: Int, batchId: Int, toPhone: String): Int {
            // Example: groupId 3, batchId 7 and phone "123" hash the text "3|7|123"; the first
            // four SHA-256 bytes form a big-endian Int, so equal inputs always give the same id.
            val plain = "$groupId|$batchId|$toPhone"
            val digest = MessageDigest.getInstance("SHA-256").digest(plain.toByteArray())
            var hash: Int =
                (((digest[0].toInt() and 0xFF) shl 24) or // pos=0
                        ((digest[1].toInt() and 0xFF) shl 16) or // pos=1
                        ((digest[2].toInt() and 0xFF) shl 8) or // pos=2
                        ((digest[3].toInt() and 0xFF))) // pos=3
            if (hash > 0) {
                // Positive values are negated, so ids are zero or negative.
                hash = -hash
            }
            return hash
        }

        @JvmStatic
        fun getSmsId(groupId: Int, batchId: Int, toPhone: String): Int {
            return createSmsId(groupId, batchId, toPhone)
        }
    }
}
