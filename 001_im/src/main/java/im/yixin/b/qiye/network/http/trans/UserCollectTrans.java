/*
 * Sends a user collect request. The constructor sets no request data, so encode serializes
 * whatever is present when it runs. Decode maps the reply onto NoResInfo through
 * buildJsonToContactObjNoCheck.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 用户收藏
 */

public class UserCollectTrans extends FNHttpsTrans {
    public UserCollectTrans() {
        super(2000, 2309);
    }
    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObjNoCheck(json, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // The value 1001 is the largest getCmd result among these classes.
        return 1001;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
