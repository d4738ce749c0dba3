/*
 * Pages through past meetings. A PagedQueryRequest is posted as JSON to the history path on
 * SipConfig.voipServer, and the logged reply is decoded into MeetingRecordList.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.MeetingRecordList;
import im.yixin.business.qiye.network.req.PagedQueryRequest;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;

@SuppressWarnings("all")
public class SipMeetingHistoryTrans extends SipBaseTrans {
    private static final String TAG = "SipMeetingHistoryTrans";

    public SipMeetingHistoryTrans(PagedQueryRequest req) {
        super(2000, 2325);
        setReqData(req);
        // The URL is fixed at construction from the value SipConfig.voipServer holds at that
        // moment. Changing that value later does not affect a transaction that is already built.
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/history");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : " + s);
        return buildJsonToDataObj(s, MeetingRecordList.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return SipConfig.testMode ? -2214 : 2214;
    }

}
