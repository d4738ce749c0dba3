/*
 * One transcript entry: speaker id and phone, speech time, ASR and plain text.
 */
package sip

import java.io.Serializable

data class SipMeetingAiRecord(
    var userId : Long = 0,
    var phone : String? = null,
    var speechTime : Long = 0L,
    var asrContent : String? = null,
    var plainContent: String? = null
):Serializable
