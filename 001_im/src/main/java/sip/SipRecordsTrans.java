/*
 * Loads a page of call records. A PlatformLimitRequest is posted as JSON to the records path, and
 * the logged reply is decoded into SipRecordPage.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.SipRecordPage;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.business.qiye.network.req.PlatformLimitRequest;

@SuppressWarnings("all")
public class SipRecordsTrans extends SipBaseTrans {
    private static final String TAG = "SipRecordsTrans";

    /**
     * Public mutable flag, false unless a caller sets it. It travels with this transaction object
     * and does not change the request that encode builds.
     */
    public boolean isLoadMore = false;

    public SipRecordsTrans(PlatformLimitRequest req) {
        super(2000, 2304);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/call/records");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG,"response : " + s);
        return buildJsonToDataObj(s, SipRecordPage.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return SipConfig.testMode ? -2105 : 2105;
    }
}
