/*
 * Issues command 462 and decodes the response into GetUserInfoListResInfo, the same result type
 * GetUserInfoListTrans uses for command 443. No request object is supplied at construction, so
 * encode serialises whatever request data the base class holds when it is called.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetUserInfoListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetSampleList462Trans extends FNHttpsTrans {

    public GetSampleList462Trans() {
        super(2000, 2224);
    }

    @Override
    public int getCmd() {
        return 462;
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
        return buildJsonToContactObj(content, GetUserInfoListResInfo.class);
    }
}
