/*
 * Sends an unbind request. The UnBindReqInfo passed in is held as the request data and serialized
 * by encode, and buildJsonToContactObj decodes the reply into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.UnBindReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 解绑
 */
public class UnBindTrans  extends FNHttpsTrans {

    public UnBindTrans(UnBindReqInfo unBindReqInfo) {
        super(2000, 2242);
        setReqData(unBindReqInfo);
    }
    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // This class pairs getCmd 959 with 2242 as its second constructor value. No two classes
        // here share either number.
        return 959;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
