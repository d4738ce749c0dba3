/*
 * Sets an answer: encode serializes the SetAnswerReqInfo to JSON, and decode logs the reply before
 * parsing it into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SetAnswerReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

/**
 * 设置答案
 */
public class SetAnswerTrans extends FNHttpsTrans {
    public SetAnswerTrans(SetAnswerReqInfo info) {
        super(2000, 2226);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        // Logs the whole reply under the "app_setting" tag; because this runs first, the text is
        // kept even if parsing throws AppAuthException.
        LogHelper.logPlain("app_setting", "SetAnswerTrans resp : " + response);
        return buildJsonToContactObj(response, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 974;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
