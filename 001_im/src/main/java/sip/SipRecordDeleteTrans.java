/*
 * Deletes call records. A CallRecordQueryRequest is posted as JSON to the records-delete path on
 * SipConfig.voipServer, and the logged reply is decoded into NoResInfo.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.business.qiye.network.req.CallRecordQueryRequest;

@SuppressWarnings("all")
public class SipRecordDeleteTrans extends SipBaseTrans {
    private static final String TAG = "SipRecordDeleteTrans";

    /**
     * The fields the caller set on the request alone select the records; nothing here filters or
     * checks them.
     */
    public SipRecordDeleteTrans(CallRecordQueryRequest req) {
        super(2000, 2339);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/call/records/delete");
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
        return SipConfig.testMode ? -2110 : 2110;
    }
}
