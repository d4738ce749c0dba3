/*
 * Asks whether a captcha is required. A plain string map passed to the constructor is the request
 * body, encode turns it into JSON, and decode reduces the reply to a boolean result with the
 * NoCheck boolean builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 是否需要验证码协议
 */
public class NeedCaptchaTrans extends FNHttpsTrans {
    
    public NeedCaptchaTrans(HashMap<String, String> reqData) {
        super(2000, 2337);
        // Takes a raw HashMap of strings instead of a dedicated ReqInfo class.
        setReqData(reqData);
    }
    
    @Override
    public int getCmd() {
        return 122;
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
    
    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }
    
    @Override
    public Object decode(String info) throws AppAuthException {
        return buildJsonToBooleanResultNoCheck(info);
    }
}
