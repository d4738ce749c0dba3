/*
 * Posts a raise-hand request to the meeting behavior path on the VoIP server. It logs the reply
 * and parses it into NoResInfo. As in the other Sip transactions, the command sign follows
 * SipConfig.testMode.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.RaiseHandRequest;

public class SipMeetingBehaviorTrans extends SipBaseTrans{
    private static final String TAG = "SipMeetingBehaviorTrans";
    public SipMeetingBehaviorTrans(RaiseHandRequest req) {
        super(2000, 2323);
        this.setReqData(req);
        // The full URL is fixed when the object is built. A later change to voipServer applies
        // only to new transactions.
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/behavior");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : "+s);
        // The raw response is logged under this class's TAG before it is parsed.
        return buildJsonToDataObj(s, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        // Gives 2212, or -2212 in test mode.
        return SipConfig.testMode?-2212:2212;
    }

}
