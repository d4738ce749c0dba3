/*
 * Puts a point-to-point call on hold by posting the SipHoldReq as JSON to the hold path on
 * SipConfig.voipServer. The raw reply is logged, then decoded into NoResInfo.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.SipHoldReq;

/**
 * 点对点呼叫：保持通话
 */
@SuppressWarnings("all")
public class SipHoldTrans extends SipBaseTrans {

    private static final String TAG = "SipHoldTrans";
    public SipHoldTrans(SipHoldReq req) {
        super(2000, 2301);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/call/hold");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : " + s);
        return buildJsonToDataObj(s, NoResInfo.class);
    }


    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // The sign follows SipConfig.testMode at the moment of the call: -2102 in test mode, 2102
        // otherwise.
        return SipConfig.testMode ? -2102 : 2102;
    }
}
