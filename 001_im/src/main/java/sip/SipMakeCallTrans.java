/*
 * Places an outgoing call. The CallContact is kept as request data, encoded as JSON and sent to
 * the callout path on SipConfig.voipServer; the reply is logged, then decoded into CallInfo2.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.CallInfo2;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.business.qiye.network.req.CallContact;

/**
 * 点对点呼叫：呼出
 */
@SuppressWarnings("all")
public class SipMakeCallTrans extends SipBaseTrans {
    private static final String TAG = "SipMakeCallTrans";

    public SipMakeCallTrans(CallContact req) {
        super(2000, 2299);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/call/callout");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG,"response : " + s);
        return buildJsonToDataObj(s, CallInfo2.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // Negated in test mode, so 2100 becomes -2100, the same sign rule as the other SIP
        // transactions.
        return SipConfig.testMode ? -2100 : 2100;
    }

}
