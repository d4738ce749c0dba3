/*
 * Invites members into a cloud meeting. The MeetingMemberRequest is sent as JSON to the invite
 * path on SipConfig.voipServer, and the reply is logged, then decoded into MeetingKey.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.MeetingKey;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.business.qiye.network.req.MeetingMemberRequest;

/**
 * 云会议：邀请他方
 * 邀请他方成员到会议
 */

@SuppressWarnings("all")
public class SipMeetingInviteTrans extends SipBaseTrans {
    private static final String TAG = "SipMeetingInviteTrans";

    public SipMeetingInviteTrans(MeetingMemberRequest req) {
        super(2000, 2319);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/invite");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : " + s);
        // MeetingKey is also the result type of the reservation and reservation-update
        // transactions, so all three replies are read the same way.
        return buildJsonToDataObj(s, MeetingKey.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return SipConfig.testMode ? -2208 : 2208;
    }
}
