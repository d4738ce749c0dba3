/*
 * Defines an HTTPS transaction for command 930. It serializes its request data to JSON and decodes
 * the reply into a SetAnswerReqInfo object.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SetAnswerReqInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetAnswerTrans extends FNHttpsTrans
{
    /**
     * No request data is set here, so encode reads whatever setReqData stores later.
     */
    public GetAnswerTrans()
    {
        super(2000, 2245);
    }

    @Override
    public int getCmd() {
        return 930;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, SetAnswerReqInfo.class);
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
