/*
 * Sends a VerifyBindReqInfo as JSON under command 949, encrypted by the base class because the
 * command is non-negative. It records the reply's code, message and NoResInfo body for callers to
 * test with isSuccess.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.VerifyBindReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class VerifyBindTrans extends FNHttpsTrans {


    public VerifyBindTrans(VerifyBindReqInfo body) {
        // The key becomes 2000_2241_<sid>, with sid taken from the shared serial counter.
        super(2000,2241);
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
        return 949;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
