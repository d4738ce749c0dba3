/*
 * Request shared by the summary and records calls; pageSize defaults to Int.MAX_VALUE.
 */
package sip

import java.io.Serializable

data class SipMeetingAiSummaryReq(
    var mtgId : String? = null,
    var page : Int = 0,
    var pageSize : Int = Int.MAX_VALUE,
    var isForPrecheck : Boolean = false
):Serializable
