/*
 * Posts a VerifyFixPhoneReqInfo as encrypted JSON under command 973. The reply goes through the
 * second parser variant, which asks for a BooleanOnlyResInfo body under the key result.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.VerifyFixPhoneReqInfo;
import im.yixin.b.qiye.network.http.res.BooleanOnlyResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class VerifyFixPhoneTrans extends FNHttpsTrans {

    public VerifyFixPhoneTrans(VerifyFixPhoneReqInfo body) {

        super(2000,2311);
        setReqData(body);

    }
    @Override
    public Object decode(String result) throws AppAuthException        {//将json 转化为 java Object集合
        // The result key is handed to FNHttpsParser.buildJsonToObj2, whereas most transactions
        // here call the parser with a null key.
        return this.buildJsonToContactObj2(result, BooleanOnlyResInfo.class,"result");
    }

    @Override
    public Object encode() {//将java Object 转为 json body集合
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        return 973;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
