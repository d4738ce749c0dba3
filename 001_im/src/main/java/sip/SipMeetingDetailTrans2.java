/*
 * Fetches one meeting's details from the VoIP server using a MeetingCheckRequest and parses the
 * reply into a SipMeeting. The command sign follows SipConfig.testMode.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.SipMeeting;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.business.qiye.network.req.MeetingCheckRequest;

public class SipMeetingDetailTrans2 extends SipBaseTrans{
    /**
     * This TAG lacks the trailing 2 of the class name, so its log lines appear under
     * SipMeetingDetailTrans.
     */
    private static final String TAG = "SipMeetingDetailTrans";
    public SipMeetingDetailTrans2(MeetingCheckRequest req) {
        super(2000, 2326);
        this.setReqData(req);
        // The server address is captured from voipServer when the object is built.
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/detail");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : "+s);
        return buildJsonToDataObj(s, SipMeeting.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        // Gives 2215 normally and -2215 in test mode.
        return SipConfig.testMode?-2215:2215;
    }

}
