/*
 * Fetches question information: the QuestionReqInfo passed in is serialized to JSON by encode, and
 * decode maps the reply onto QuestionResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.QuestionReqInfo;
import im.yixin.b.qiye.network.http.res.QuestionResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 获取问题信息
 */
public class QuestionInfoTrans extends FNHttpsTrans {

    public QuestionInfoTrans(QuestionReqInfo info) {
        super(2000, 2163);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        // Uses the NoCheck variant of the base parser, unlike QueryWebListTrans, which calls
        // buildJsonToContactObj.
        return buildJsonToContactObjNoCheck(response, QuestionResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // The command id is written in hex: 0x02EF, which is 751 in decimal.
        return 0x02EF;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
