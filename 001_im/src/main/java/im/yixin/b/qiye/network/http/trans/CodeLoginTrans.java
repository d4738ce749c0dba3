/*
 * Sends a CodeLoginReqInfo as command 119 and parses the reply into LoginResInfo with
 * buildJsonToContactObj. The constructor stores the request that encode serializes to JSON.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CodeLoginReqInfo;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 通过验证码登录
 */
public class CodeLoginTrans extends FNHttpsTrans {

    public CodeLoginTrans(CodeLoginReqInfo req) {
        super(2000, 2180);
        setReqData(req);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // Only the target type differs from the other checked decoders here; an AppAuthException
        // from the helper is not caught.
        return buildJsonToContactObj(result, LoginResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 119;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
