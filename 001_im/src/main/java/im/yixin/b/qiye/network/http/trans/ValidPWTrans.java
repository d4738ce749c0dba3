/*
 * Sends a ValidPWReqInfo as JSON under command 105 and decodes the reply into a response code,
 * message and NoResInfo body. ValidPWForSettingTrans sends the same request type under a different
 * command.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.ValidPWReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <h3>验证密码</h3>
 */
public class ValidPWTrans extends FNHttpsTrans{

    public ValidPWTrans(ValidPWReqInfo body) {
        super(2000,2007);
        setReqData(body);
    }

    @Override
    public Object decode(String result) throws AppAuthException {//将json 转化为 java Object集合
        // Returns the decrypted JSON text unchanged; results are read afterwards through
        // getResCode and getResMsg.
        return this.buildJsonToContactObj(result, NoResInfo.class);
    }

    @Override
    public Object encode() {//将java Object 转为 json body集合
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        return 105;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
