/*
 * Command-855 transaction that serializes its request data and decodes the reply into a
 * GetCustomGroupInfoResp.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetCustomGroupInfoResp;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetCustomGroupInfoTrans extends FNHttpsTrans
{
    /**
     * Request data is not set here, so encode reads what setReqData has stored.
     */
    public GetCustomGroupInfoTrans() {
        super(2000, 2221);
    }

    @Override
    public int getCmd() {
        return 855;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, GetCustomGroupInfoResp.class);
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
