/*
 * Sends an SMS verification code while logged in: encode serializes the SendSmsCodeReqInfo, and
 * decode parses the reply into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SendSmsCodeReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 已登陆状态下，发送短信验证码
 *
 */
public class SendSmsCodeLoginedTrans extends FNHttpsTrans {
    /**
     * Passes the same base codes as SendSmsCodeTrans; getCmd is the only method that differs
     * between the two classes.
     */
    public SendSmsCodeLoginedTrans(SendSmsCodeReqInfo info) {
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
        // Hex command id 0x01A3, which is 419 in decimal.
        return 0x01A3;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
