/*
 * Sends a WebConfirmLoginReqInfo as encrypted JSON under command 408 and stores only the reply's
 * code, message and NoResInfo body. Success is judged by isSuccess, which tests for code 200.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.WebConfirmLoginReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class WebConfirmLoginTrans extends FNHttpsTrans {

    public WebConfirmLoginTrans(WebConfirmLoginReqInfo body) {
        // Action 2028 becomes part of getKey, for example 2000_2028_<sid>.
        super(2000,2028);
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
        return 408;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
