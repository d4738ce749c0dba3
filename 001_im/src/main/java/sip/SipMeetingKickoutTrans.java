/*
 * Removes members from a cloud meeting. A MeetingMemberListRequest is posted as JSON to the
 * kickout path on SipConfig.voipServer, and the reply is logged, then decoded into NoResInfo.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.MeetingMemberListRequest;

/**
 * 云会议：踢人
 */

@SuppressWarnings("all")
public class SipMeetingKickoutTrans extends SipBaseTrans {
    private static final String TAG = "SipMeetingKickoutTrans";

    public SipMeetingKickoutTrans(MeetingMemberListRequest req) {
        super(2000, 2320);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/kickout");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : " + s);
        return buildJsonToDataObj(s, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // The sign follows SipConfig.testMode, read anew on each call: -2209 in test mode, 2209
        // otherwise.
        return SipConfig.testMode ? -2209 : 2209;
    }
}
