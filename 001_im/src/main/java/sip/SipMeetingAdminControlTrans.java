/*
 * A transaction that posts a meeting-control request to the VoIP server's meeting control path. It
 * logs the raw response and parses it into NoResInfo. Its command number is negated when
 * SipConfig.testMode is set.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.MeetingControlRequest;

public class SipMeetingAdminControlTrans extends SipBaseTrans{
    private static final String TAG = "SipMeetingAdminControlTrans";
    public SipMeetingAdminControlTrans(MeetingControlRequest req) {
        super(2000, 2322);
        this.setReqData(req);
        // The URL is joined once, here, so a later change to SipConfig.voipServer does not affect
        // instances that already exist.
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/control");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : "+s);
        // The whole response body is logged before parsing. Only a success or failure result is
        // expected, with no payload.
        return buildJsonToDataObj(s, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        // Gives 2211 normally and -2211 in test mode.
        return SipConfig.testMode?-2211:2211;
    }

}
