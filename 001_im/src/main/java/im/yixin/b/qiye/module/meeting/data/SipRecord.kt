/*
 * Serializable call record with caller and answerer names, numbers and IDs, timing, and a meeting
 * link through confId and subject.
 */
package im.yixin.b.qiye.module.meeting.data

import java.io.Serializable

class SipRecord : Serializable {
    var id = 0
    var companyId: Long = 0
    var pbxConfId: String? = null
    /**
     * Defaults to CALL_TYPE_NORMAL (3); callState defaults to CALL_STATE_ANSWER (1).
     */
    var callType = 3
    var callNum: String? = null
    var callName: String? = null
    var callGuid: Long = 0
    var answerNum: String? = null
    var answerName: String? = null
    var answerGuid: Long = 0
    var callState = 1
    var createTime: Long = 0
    var startTime: Long = 0
    var endTime: Long = 0
    /**
     * An Int, unlike the Long timestamps.
     */
    var duration = 0
    var confId: Long = 0
    var subject: String? = null

    companion object {
        const val CALL_TYPE_PHONE_MEETING = 1
        const val CALL_TYPE_PHONE_APPOINMENT = 2
        const val CALL_TYPE_NORMAL = 3
        const val CALL_TYPE_FORWARD = 4
        const val CALL_STATE_ANSWER = 1
        const val CALL_STATE_UNANSWER = 2
    }
}
