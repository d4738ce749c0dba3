/*
 * Reports the SIP account offline by posting a SipAccountRequest to the offline path on
 * SipConfig.voipServer. The logged reply is decoded into NoResInfo.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.SipAccountRequest;

@SuppressWarnings("all")
public class SipOfflineTrans extends SipBaseTrans {
    private static final String TAG = "SipOfflineTrans";

    public SipOfflineTrans(SipAccountRequest req) {
        super(2000, 2298);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/user/offline");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG,"response : " + s);
        return buildJsonToDataObj(s, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // Returns -2002 in test mode and 2002 otherwise. The online transaction pairs with it as
        // -2001 or 2001.
        return SipConfig.testMode ? -2002 : 2002;
    }


}
