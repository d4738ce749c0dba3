/*
 * Builds the command-410 request from a GetAppListReqInfo and decodes the reply into a
 * GetAppListResInfo through the shared base helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetAppListReqInfo;
import im.yixin.b.qiye.network.http.res.GetAppListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetAppListTrans extends FNHttpsTrans
{

    /**
     * The request object is stored at construction, so encode serializes the object given here.
     */
    public GetAppListTrans(GetAppListReqInfo data) {
        super(2000, 2025);
        this.setReqData(data);
    }

    @Override
    public int getCmd() {
        return 410;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        // The extra "companys" argument is passed to the base helper together with the result
        // class.
        return buildJsonToContactObj( jsonRet, GetAppListResInfo.class, "companys");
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
