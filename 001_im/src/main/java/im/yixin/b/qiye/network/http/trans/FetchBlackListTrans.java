/*
 * Fetches the full blacklist. No request data is given to the constructor, encode serializes
 * whatever getReqData returns, and decode converts the reply into FetchBlackListResInfo through
 * the inherited helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.FetchBlackListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 获取黑名单
 * <p/>
 */
public class FetchBlackListTrans extends FNHttpsTrans {

    public FetchBlackListTrans() {
        super(2000, 2282);
    }

    @Override
    public int getCmd() {
        return 1104;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // The incremental fetch uses its own result type instead of this one.
        return buildJsonToContactObj(json, FetchBlackListResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
