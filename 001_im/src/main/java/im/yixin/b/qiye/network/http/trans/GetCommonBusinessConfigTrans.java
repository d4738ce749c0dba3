/*
 * Command-1151 transaction that serializes its request data and decodes the reply into a
 * CommonBusinessConfig.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.CommonBusinessConfig;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetCommonBusinessConfigTrans extends FNHttpsTrans{

    /**
     * No request data is attached here, so encode serializes whatever setReqData has stored by
     * then.
     */
    public GetCommonBusinessConfigTrans()
    {
        super(2000, 2303);
    }
    @Override
    public int getCmd() {

        return 1151;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, CommonBusinessConfig.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
