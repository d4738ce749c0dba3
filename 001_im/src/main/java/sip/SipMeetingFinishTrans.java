/*
 * Ends a meeting on the VoIP server using the same MeetingCheckRequest type as the detail query.
 * The reply is parsed into NoResInfo, so only the outcome is used.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.MeetingCheckRequest;

public class SipMeetingFinishTrans extends SipBaseTrans{
    private static final String TAG = "SipMeetingFinishTrans";
    public SipMeetingFinishTrans(MeetingCheckRequest req) {
        super(2000, 2313);
        this.setReqData(req);
        // The URL is built once from voipServer. Later changes to that field reach only new
        // instances.
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/finish");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : "+s);
        // The raw reply is logged before parsing.
        return buildJsonToDataObj(s, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        // Gives 2201, or -2201 when testMode is set.
        return SipConfig.testMode?-2201:2201;
    }

}
