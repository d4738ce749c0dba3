/*
 * Asks for permission to invite other parties to a cloud meeting by posting a MeetingInviteRequest
 * to the invite-permit path. The reply is logged and decoded into NoResInfo.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.MeetingInviteRequest;

/**
 * 云会议：邀请他方权限申请
 */

@SuppressWarnings("all")
public class SipMeetingInvitePermitTrans extends SipBaseTrans {
    private static final String TAG = "SipMeetingInvitePermitTrans";

    public SipMeetingInvitePermitTrans(MeetingInviteRequest req) {
        super(2000, 2327);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/invite/permit");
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
        // Returns -2216 while SipConfig.testMode is set and 2216 otherwise; SipBaseTrans adds the
        // cmdmode header under the same flag.
        return SipConfig.testMode ? -2216 : 2216;
    }

}
