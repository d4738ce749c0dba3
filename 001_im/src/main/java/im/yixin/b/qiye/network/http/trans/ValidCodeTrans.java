/*
 * Sends a ValidCodeReqInfo as an encrypted JSON body under command 104 and keeps the reply's code,
 * message and NoResInfo body in the base result fields. No extra request properties are supplied.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.ValidCodeReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class ValidCodeTrans extends FNHttpsTrans {
    public ValidCodeTrans(ValidCodeReqInfo body) {
        // With what 2000 and action 2006, getKey yields 2000_2006_<sid>.
        super(2000, 2006);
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
        return 104;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
