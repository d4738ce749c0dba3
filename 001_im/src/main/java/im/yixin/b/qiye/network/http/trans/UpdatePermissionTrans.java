/*
 * Sends a request to change permissions. The constructor keeps an UpdatePermissionReqInfo that
 * encode turns into JSON, and decode maps the reply onto NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.UpdatePermissionReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 修改权限
 */
public class UpdatePermissionTrans extends FNHttpsTrans {

    public UpdatePermissionTrans(UpdatePermissionReqInfo info) {
        super(2000, 2160);
        setReqData(info);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // Decoding goes through buildJsonToContactObjNoCheck, the same call
        // TransferPermissionTrans uses, rather than buildJsonToContactObj.
        return buildJsonToContactObjNoCheck(json, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 741;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
