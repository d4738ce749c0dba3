/*
 * Creates a meeting from a members request on the VoIP server and parses the reply into a
 * MeetingRef. The caller uses that reply to refer to the new meeting. The command is negated under
 * SipConfig.testMode.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.MeetingRef;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.business.qiye.network.req.MeetingMembersRequest;

public class SipMeetingCreateTrans extends SipBaseTrans{
    private static final String TAG = "SipMeetingCreateTrans";
    public SipMeetingCreateTrans(MeetingMembersRequest req) {
        super(2000, 2312);
        this.setReqData(req);
        // The URL is joined from voipServer at construction and is not read again.
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/create");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : "+s);
        // Unlike the control-style transactions, this one parses the response into a typed
        // MeetingRef rather than NoResInfo.
        return buildJsonToDataObj(s, MeetingRef.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        // Gives 2200 normally and -2200 in test mode.
        return SipConfig.testMode?-2200:2200;
    }

}
