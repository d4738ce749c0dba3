/*
 * Hangs up a point-to-point call. The SipHangupReq is stored and serialized to JSON by encode,
 * then posted to the hangup path on SipConfig.voipServer; the reply is logged and decoded into
 * NoResInfo.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.SipHangupReq;

/**
 * 点对点呼叫：挂断通话
 */

@SuppressWarnings("all")
public class SipHangupTrans extends SipBaseTrans {
    private static final String TAG = "SipHangupTrans";

    public SipHangupTrans(SipHangupReq req) {
        super(2000, 2300);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/call/hangup");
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
        // Reads SipConfig.testMode on each call, giving -2101 in test mode and 2101 otherwise.
        return SipConfig.testMode ? -2101 : 2101;
    }
}
