/*
 * Fetches blacklist changes incrementally. The constructor sets no request data, encode serializes
 * whatever getReqData holds with FNHttpsParser, and decode parses the reply into
 * FetchBlackListIncrementResInfo through the inherited helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.FetchBlackListIncrementResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 增量获取黑名单
 * <p/>
 */
public class FetchBlackListIncrementTrans extends FNHttpsTrans {

    public FetchBlackListIncrementTrans() {
        super(2000, 2307);
    }

    @Override
    public int getCmd() {
        // Differs from the full blacklist fetch, which uses command 1104 and
        // FetchBlackListResInfo.
        return 1106;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, FetchBlackListIncrementResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
