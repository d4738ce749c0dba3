/*
 * Fetches a meeting's transcript records: reqData holds the request, encode turns it into JSON,
 * and decode parses the reply into SipMeetingAiRecordsResp.
 */
package sip

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import app.log.LogHelper

class SipMeetingAiRecordsTrans(val param: SipMeetingAiSummaryReq) :
    SipBaseTrans(2000, 2341) {

    init {
        reqData = param
        customUrl = SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/summary/records"
    }

    override fun decode(response: String?): Any? {
        // Only the length is logged, and it is 0 when the response is null.
        LogHelper.logPlain("SipMeetingAiRecordsTrans", "response length : ${response?.length ?: 0}")
        return buildJsonToDataObj(response, SipMeetingAiRecordsResp::class.java)
    }

    override fun encode(): Any? {
        return FNHttpsParser.buildObjToJson(reqData)
    }

    override fun getCmd(): Int = 2221
}
