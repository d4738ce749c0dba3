/*
 * Sends a GetCompanyConfigReqInfo as JSON under command 501 and decodes the reply into a
 * GetCompanyConfigResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetCompanyConfigReqInfo;
import im.yixin.b.qiye.network.http.res.GetCompanyConfigResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetCompanyConfigTrans extends FNHttpsTrans
{
    /**
     * Storing the request at construction means encode needs no further setup.
     */
    public GetCompanyConfigTrans(GetCompanyConfigReqInfo data) {
        super(2000, 2120);
        this.setReqData(data);
    }

    @Override
    public int getCmd() {
        return 501;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, GetCompanyConfigResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    /**
     * Returns null instead of an empty map, so no extra properties are supplied.
     */
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
