/*
 * Holds a page of SMS records bound by fastjson, with a hasMore flag and the time to fetch from
 * next. Each SmsServer copies its Server-suffixed fields onto a new SmsMessage in toSms and then
 * settles the read flag. Outgoing messages are always read, while incoming ones take the read flag
 * from the copy held by SmsCacheManager.
 */
package im.yixin.b.qiye.network.http.res

import app.sms.SmsMessage
import app.sms.cache.SmsCacheManager
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class GetSmsListRes : Serializable {

    @JSONField(name = "dataList")
    var smsList: List<SmsServer>? = null
    var hasMore: Int = 0
    var nextFetchTime: Long = 0

    /**
     * Only the value 1 means more pages; 0 or any other number gives false.
     */
    val isHasMore: Boolean
        get() = hasMore == 1

    class SmsServer {
        @JSONField(name = "smsId")
        var smsIdServer: Int = 0
        @JSONField(name = "userId")
        var userIdServer: Int = 0
        @JSONField(name = "groupId")
        var groupIdServer: Int = 0
        @JSONField(name = "batchId")
        var batchIdServer: Int = 0
        var fromPhoneNumber: String = ""
        var toPhoneNumber: String = ""
        @JSONField(name = "content")
        var contentServer: String = ""
        @JSONField(name = "sendTime")
        var sendTimeServer: Long = 0
        @JSONField(name = "updateTime")
        var updateTimeServer: Long = 0
        @JSONField(name = "status")
        var statusServer: Int = 0
        @JSONField(name = "state")
        var stateServer: Int = 0
        @JSONField(name = "extraJson")
        var extraServer: SmsMessage.ReceiverInfo? = null

        fun toSms(): SmsMessage {
            val sms = SmsMessage()
            sms.smsId = smsIdServer
            sms.userId = userIdServer
            sms.groupId = groupIdServer
            sms.batchId = batchIdServer
            sms.senderPhone = fromPhoneNumber
            sms.receiverPhone = toPhoneNumber
            sms.content = contentServer
            sms.sendTime = sendTimeServer
            sms.updateTime = updateTimeServer
            sms.status = statusServer
            sms.state = stateServer
            sms.extra = extraServer

            // This runs after every field is copied, so directionOut sees the server values.
            if (sms.directionOut()) {
                sms.isRead = true
            } else {
                val smsInCache = SmsCacheManager.getInstance().getSmsFor(sms)//判断是否是已读状态
                // With no cached copy, isRead keeps the value that SmsMessage starts with.
                if (smsInCache != null) {
                    sms.isRead = smsInCache.isRead
                }
            }
            return sms
        }
    }
}
