/*
 * Issues command 429 without a constructor-supplied request and decodes the reply into
 * GetSessionTopListResInfo values found under the "result" key. encode serialises the inherited
 * request data, so any parameters must be set on the base object before the transaction is
 * encoded.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetSessionTopListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetSessionTopListTrans extends FNHttpsTrans {

    public GetSessionTopListTrans() {
        super(2000, 2084);
    }

    @Override
    public int getCmd() {
        return 429;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, GetSessionTopListResInfo.class, "result");
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
