/*
 * Sends a binding verification code: encode serializes the SendBindCodeReqInfo to JSON, and decode
 * logs the reply before parsing it into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SendBindCodeReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

/**
 * 发送绑定验证码
 */
public class SendBindCodeTrans extends FNHttpsTrans {
    public SendBindCodeTrans(SendBindCodeReqInfo info) {
        super(2000, 2240);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        // Logs the reply in full under the "app_setting" tag ahead of parsing;
        // SaveContactSettingsTrans and SetAnswerTrans use the same tag.
        LogHelper.logPlain("app_setting", "SendBindCodeTrans resp : " + response);
        return buildJsonToContactObj(response, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 948;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
