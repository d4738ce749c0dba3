/*
 * Holds a fastjson-bound response listing SMS records and turns each record into the app's
 * SmsMessage model. Each SmsServer is filled from JSON, and toSms then copies its fields one by
 * one onto a new SmsMessage.
 */
package im.yixin.b.qiye.network.http.res

import app.sms.SmsMessage
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class CreateSmsRes : Serializable {

    var smsList: List<SmsServer>? = null

    class SmsServer {
        @JSONField(name = "smsId")
        var smsIdServer: Int = 0
        @JSONField(name = "userId")
        var userIdServer: Int = 0
        @JSONField(name = "groupId")
        var groupIdServer: Int = 0
        @JSONField(name = "batchId")
        var batchIdServer: Int = 0
        /**
         * The two phone fields have no annotation, so they bind by their own property names.
         */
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
            // Every record converted here is marked read, without checking its direction or the
            // local cache.
            sms.isRead = true
            return sms
        }
    }
}
