/*
 * Sends a request to update user information. The UpdateUserInfoReqInfo held as request data is
 * serialized by encode, and buildJsonToContactObj decodes the reply into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.UpdateUserInfoReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 修改用户信息
 */
public class UpdateUserInfoTrans  extends FNHttpsTrans {

    public UpdateUserInfoTrans(UpdateUserInfoReqInfo info) {
        super(2000, 2011);
        setReqData(info);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // Decode declares AppAuthException and catches nothing, so parsing errors of that type
        // reach the caller.
        return buildJsonToContactObj(json, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 402;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        // This returns null, not an empty HashMap, as every class here does.
        return null;
    }
}
