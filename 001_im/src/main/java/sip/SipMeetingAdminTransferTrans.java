/*
 * A transaction that sends a meeting handover request to the VoIP server. It logs the raw reply
 * and parses it into NoResInfo. Its command is negated when SipConfig.testMode is on.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.MeetingTransferRequest;

public class SipMeetingAdminTransferTrans extends SipBaseTrans{
    private static final String TAG = "SipMeetingAdminTransferTrans";
    public SipMeetingAdminTransferTrans(MeetingTransferRequest req) {
        super(2000, 2321);
        this.setReqData(req);
        // The server part is read from SipConfig.voipServer once, at construction. Changing that
        // field later does not redirect this instance.
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/handover");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : "+s);
        // The reply carries no data that gets used, only the outcome that NoResInfo parsing
        // yields.
        return buildJsonToDataObj(s, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        // Gives 2210 normally and -2210 when testMode is true.
        return SipConfig.testMode?-2210:2210;
    }
}
