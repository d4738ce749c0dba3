/*
 * Joins a cloud meeting by posting a MeetingCheckRequest to the join path and decoding the logged
 * reply into CallPhoneInfo.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.CallPhoneInfo;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.business.qiye.network.req.MeetingCheckRequest;

/**
 * 云会议：加入会议
 */

@SuppressWarnings("all")
public class SipMeetingJoinTrans extends SipBaseTrans {
    private static final String TAG = "SipMeetingJoinTrans";

    /**
     * The same MeetingCheckRequest type also drives the leave and state-query transactions. Only
     * the path, command value and result type differ.
     */
    public SipMeetingJoinTrans(MeetingCheckRequest req) {
        super(2000, 2314);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/join");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : " + s);
        return buildJsonToDataObj(s, CallPhoneInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return SipConfig.testMode ? -2202 : 2202;
    }
}
