/*
 * Reports the SIP account online by posting a SipAccountStateRequest, a different request type
 * from the offline transaction's, and decodes the logged reply into NoResInfo.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.SipAccountStateRequest;

@SuppressWarnings("all")
public class SipOnlineTrans extends SipBaseTrans {

    private static final String TAG = "SipOnlineTrans";

    public SipOnlineTrans(SipAccountStateRequest req) {
        super(2000, 2297);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/user/online");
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
        // The sign comes from SipConfig.testMode on each call: -2001 in test mode, 2001 otherwise.
        return SipConfig.testMode ? -2001 : 2001;
    }

}
