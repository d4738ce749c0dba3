/*
 * Fetches a meeting's summary like SipMeetingAiRecordsTrans, with the same request type but its
 * own endpoint, command 2220 and SipMeetingAiSummaryRespData result. The companion names result
 * codes for no summary, meeting not ended, no permission, ASR unfinished or failed, and sensitive
 * content.
 */
package sip

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import app.log.LogHelper

class SipMeetingAiSummaryTrans(val param: SipMeetingAiSummaryReq) :
    SipBaseTrans(2000, 2340) {

    init {
        reqData = param
        customUrl = SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/summary/query"
    }

    override fun decode(response: String?): Any? {
        // Logs only the length, never the body.
        LogHelper.logPlain("SipMeetingAiSummaryTrans", "response length : ${response?.length ?: 0}")
        return buildJsonToDataObj(response, SipMeetingAiSummaryRespData::class.java)
    }

    override fun encode(): Any? {
        return FNHttpsParser.buildObjToJson(reqData)
    }

    override fun getCmd(): Int = 2220

    companion object {
        //无会议摘要
        const val ECODE_NO_SUMMARY = 2120

        //会议未结束
        const val ECODE_MEETING_NOTEND = 2121

        //无查看权限
        const val ECODE_NO_PERMISSION = 2122

        //ASR未完成
        const val ECODE_ASR_NOT_FINISH = 2123

        //ASR失败
        const val ECODE_ASR_FAILED = 2125

        //摘要命中涉敏内容
        const val ECODE_SENSITIVE = 2126
    }
}
