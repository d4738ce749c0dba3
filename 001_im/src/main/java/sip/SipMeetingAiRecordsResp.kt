/*
 * One page of a meeting's transcript records, as decoded by SipMeetingAiRecordsTrans.
 */
package sip

import java.io.Serializable

data class SipMeetingAiRecordsResp(
    var mtgId : String? = null,
    var page : Int = 0,
    var pageSize : Int = 0,
    var transcripts : MutableList<SipMeetingAiRecord>? = null
):Serializable
