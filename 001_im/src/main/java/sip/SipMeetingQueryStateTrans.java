/*
 * Queries the state of a cloud meeting by posting a MeetingCheckRequest to the panel path and
 * decoding the logged reply into SipMeeting.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.SipMeeting;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.business.qiye.network.req.MeetingCheckRequest;

/**
 * 云会议：查询会议状态
 */
@SuppressWarnings("all")
public class SipMeetingQueryStateTrans extends SipBaseTrans {
    private static final String TAG = "SipMeetingQueryStateTrans";

    public SipMeetingQueryStateTrans(MeetingCheckRequest req) {
        super(2000, 2318);
        setReqData(req);
        // The URL uses whatever SipConfig.voipServer holds when this constructor runs, so that
        // value has to be set before the transaction is built.
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/panel");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : " + s);
        return buildJsonToDataObj(s, SipMeeting.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return SipConfig.testMode ? -2207 : 2207;
    }
}
