/*
 * Carries the login call. The LoginReqInfo from the constructor is stored as request data, encode
 * serializes it to JSON, and decode parses the reply into a LoginResInfo with the checked builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.LoginReqInfo;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 登录协议
 */
public class LoginTrans extends FNHttpsTrans {

    public LoginTrans(LoginReqInfo reqInfo) {
        super(2000, 2004);
        // Request data is set once here, and encode reads it back through getReqData.
        this.setReqData(reqInfo);
    }

    @Override
    public int getCmd() {
        return 120;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String info) throws AppAuthException {
        return buildJsonToContactObj(info, LoginResInfo.class);
    }
}
