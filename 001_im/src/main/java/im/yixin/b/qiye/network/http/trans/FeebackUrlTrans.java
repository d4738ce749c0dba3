/*
 * Fetches a feedback address. The constructor takes no request info, encode serializes whatever
 * getReqData returns through FNHttpsParser, and decode parses the reply into FeedbackUrlResInfo
 * through the inherited helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.FeedbackUrlResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 获取反馈地址
 * <p/>
 */
public class FeebackUrlTrans extends FNHttpsTrans {

    public FeebackUrlTrans() {
        // Only the two fixed codes are passed up; no request data is set.
        super(2000, 2165);
    }

    @Override
    public int getCmd() {
        return 559;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, FeedbackUrlResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
