/*
 * Command-954 transaction that serializes its request data and decodes the reply into
 * GetGroupListResInfo. Unlike the personal group list transaction, it passes no extra key.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetGroupListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetGroupListTrans extends FNHttpsTrans {
    /**
     * Request data comes later from setReqData.
     */
    public GetGroupListTrans() {
        super(2000, 2237);
    }
    @Override
    public int getCmd() {
        return 954;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, GetGroupListResInfo.class);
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
