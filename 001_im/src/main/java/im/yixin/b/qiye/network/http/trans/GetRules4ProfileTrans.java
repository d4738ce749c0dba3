/*
 * Defines command 938, whose reply is decoded whole into a GetRules4ProfileResInfo. The
 * constructor places nothing in the request data, so the JSON produced by encode reflects only
 * what a caller sets on the inherited base before sending.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetRules4ProfileResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetRules4ProfileTrans extends FNHttpsTrans {

    public GetRules4ProfileTrans() {
        super(2000, 2269);
    }

    @Override
    public int getCmd() {
        return 938;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, GetRules4ProfileResInfo.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
