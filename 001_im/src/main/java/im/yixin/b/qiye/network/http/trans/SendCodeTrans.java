/*
 * Sends a verification code and picks one of two command ids from a logged-in flag that the caller
 * passes. The request body and the NoResInfo reply handling do not depend on that flag.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SendCodeReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 发送验证码相关网络请求
 */
public class SendCodeTrans extends FNHttpsTrans {

    /**
     * Set once by the constructor and read only by getCmd.
     */
    private boolean isLogined = false;

    public SendCodeTrans(SendCodeReqInfo info) {
        this(info, false);
    }

    public SendCodeTrans(SendCodeReqInfo info, boolean isLogined) {
        super(2000, 2005);
        setReqData(info);
        this.isLogined = isLogined;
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
        // Example: new SendCodeTrans(info) leaves isLogined false and returns 103, while new
        // SendCodeTrans(info, true) returns 0x01C4, which is 452.
        return isLogined ? 0x01C4 : 103;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
