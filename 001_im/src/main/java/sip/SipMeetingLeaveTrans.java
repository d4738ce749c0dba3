/*
 * Leaves a cloud meeting. The MeetingCheckRequest is posted to the leave path, and the logged
 * reply is decoded into NoResInfo.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.MeetingCheckRequest;

/**
 * 云会议：离会
 */

@SuppressWarnings("all")
public class SipMeetingLeaveTrans extends SipBaseTrans {
    private static final String TAG = "SipMeetingLeaveTrans";

    public SipMeetingLeaveTrans(MeetingCheckRequest req) {
        super(2000, 2315);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/leave");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        // The whole response body is logged before decoding, so it is recorded even when decoding
        // then throws AppAuthException.
        LogHelper.logPlain(TAG, "response : " + s);
        return buildJsonToDataObj(s, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return SipConfig.testMode ? -2203 : 2203;
    }
}
