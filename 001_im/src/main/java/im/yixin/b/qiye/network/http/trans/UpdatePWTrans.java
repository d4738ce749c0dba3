/*
 * Sends a request to change the password. The UpdatePWReqInfo is stored as the request data and
 * serialized by encode. Decode parses the reply into UpdatePWResInfo, a result type of its own
 * rather than NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.UpdatePWReqInfo;
import im.yixin.b.qiye.network.http.res.UpdatePWResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 变更密码
 */
public class UpdatePWTrans extends FNHttpsTrans {


    public UpdatePWTrans(UpdatePWReqInfo reqInfo) {
        super(2000, 2012);
        setReqData(reqInfo);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, UpdatePWResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // This returns 403, next to the 402 of UpdateUserInfoTrans. The two classes also use 2012
        // and 2011 as their second constructor values.
        return 403;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
