/*
 * Posts a ValidateJsReqInfo as JSON under command 902. Instead of mapping the reply to a class, it
 * pulls the code, msg and result fields straight from the JSON, so getResData yields the result
 * field as a String.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.ValidateJsReqInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class ValidateJsTrans extends FNHttpsTrans{

    public ValidateJsTrans(ValidateJsReqInfo body) {
        super(2000,2030);
        setReqData(body);
    }

    @Override
    public Object decode(String result) throws AppAuthException {//将json 转化为 java Object集合
        return this.buildJsonToString(result);
    }

    @Override
    public Object encode() {//将java Object 转为 json body集合
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        return 902;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
