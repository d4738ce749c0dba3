/*
 * Requests a path under SipConfig.voipServer and decodes the reply via buildJsonToDataObj into
 * LoginConfig.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.LoginConfig;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;

@SuppressWarnings("all")
public class SipFetchServerTrans extends SipBaseTrans {
    private static final String TAG = "SipFetchServerTrans";

    public SipFetchServerTrans() {
        super(2000, 2296);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/user/sips");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        // Logs only the body length, 0 for a null body, rather than the body itself.
        LogHelper.logPlain(TAG,"response length : " + (s == null ? 0 : s.length()));
        return buildJsonToDataObj(s,LoginConfig.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // Test mode flips the sign, giving -2000 instead of 2000.
        return SipConfig.testMode ? -2000 : 2000;
    }

}
