/*
 * SIP transaction that posts a CallContact as JSON and decodes the reply into a VolteConfig,
 * logging the raw response first. Test-mode headers come from SipBaseTrans.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.VolteConfig;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.business.qiye.network.req.CallContact;

@SuppressWarnings("all")
public class CheckVoltCallTrans extends SipBaseTrans {
    private static final String TAG = "CheckVoltCallTrans";
    /**
     * The contact passed to the constructor, kept in a final field instead of through setReqData,
     * so encode and getMakeCallParams both read this one object.
     */
    private final CallContact makeCallParams;

    public CheckVoltCallTrans(CallContact params) {
        super(2000, 2338);
        this.makeCallParams = params;
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : " + s);
        return buildJsonToContactObj(s, VolteConfig.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(makeCallParams);
    }

    @Override
    public int getCmd() {
        return 468;
    }

    public CallContact getMakeCallParams() {
        return makeCallParams;
    }
}
