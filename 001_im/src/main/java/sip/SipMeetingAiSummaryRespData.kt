/*
 * Decoded summary reply: meeting id plus summary and plain-text content.
 */
package sip

import java.io.Serializable

data class SipMeetingAiSummaryRespData(
    var mtgId : String? = null,
    var summaryContent : String? = null,
    var plainContent : String? = null
):Serializable
