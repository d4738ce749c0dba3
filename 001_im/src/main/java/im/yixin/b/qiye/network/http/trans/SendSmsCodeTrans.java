/*
 * Sends an SMS verification code: encode serializes the SendSmsCodeReqInfo to JSON, and decode
 * parses the reply into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SendSmsCodeReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 发送短信验证码
 */
public class SendSmsCodeTrans extends FNHttpsTrans {

    public SendSmsCodeTrans(SendSmsCodeReqInfo info) {
        super(2000, 2070);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        return buildJsonToContactObj(response, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // Hex command id 0x006D, which is 109 in decimal; SendSmsCodeLoginedTrans uses the same
        // request type and base codes with a different id.
        return 0x006D;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
