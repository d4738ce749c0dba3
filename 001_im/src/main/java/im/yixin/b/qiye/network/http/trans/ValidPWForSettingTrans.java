/*
 * Posts a ValidPWReqInfo as JSON under command 406, which the base class encrypts because the
 * command is non-negative. decode keeps only the code, message and a NoResInfo body, so callers
 * judge the outcome with isSuccess.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.ValidPWReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <h3>验证登陆密码</h3>
 */
public class ValidPWForSettingTrans extends FNHttpsTrans{

    public ValidPWForSettingTrans(ValidPWReqInfo body) {
        // Uses the same request type as ValidPWTrans, but with action 2024 and command 406.
        super(2000,2024);
        setReqData(body);
    }

    @Override
    public Object decode(String result) throws AppAuthException {//将json 转化为 java Object集合
        return this.buildJsonToContactObj(result, NoResInfo.class);
    }

    @Override
    public Object encode() {//将java Object 转为 json body集合
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        return 406;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
