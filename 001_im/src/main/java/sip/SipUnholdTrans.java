/*
 * Asks the VoIP server to resume a held call from an UnholdRequest. It logs the reply and parses
 * it into NoResInfo. It is the only transaction here whose path sits under call rather than mtg.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.UnholdRequest;

public class SipUnholdTrans extends SipBaseTrans{
    private static final String TAG = "SipUnholdTrans";
    public SipUnholdTrans(UnholdRequest req) {
        super(2000, 2302);
        this.setReqData(req);
        // The URL is fixed at construction from the current voipServer value.
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/call/unhold");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : "+s);
        return buildJsonToDataObj(s, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        // Gives 2103 normally and -2103 in test mode.
        return SipConfig.testMode?-2103:2103;
    }
}
