/*
 * Sends command 493 and decodes the whole response into an EasyContactList. The constructor sets
 * no request data, and encode serialises what the base class holds, so callers add any parameters
 * through the inherited setter before the request is built.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.EasyContactList;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetSimpleListV2Trans extends FNHttpsTrans {

    public GetSimpleListV2Trans() {
        super(2000, 2332);
    }

    @Override
    public int getCmd() {
        return 493;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, EasyContactList.class);
    }
}
