/*
 * Sends a permission transfer request. Encode turns the TransferPermissionReqInfo into JSON, and
 * decode maps the reply onto NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.TransferPermissionReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 权限转移
 */
public class TransferPermissionTrans extends FNHttpsTrans {

    public TransferPermissionTrans(TransferPermissionReqInfo info) {
        super(2000, 2158);
        setReqData(info);
    }
    @Override
    public Object decode(String json) throws AppAuthException {
        // Like UpdatePermissionTrans, this uses buildJsonToContactObjNoCheck. UnBindTrans and most
        // other NoResInfo requests call buildJsonToContactObj instead.
        return buildJsonToContactObjNoCheck(json, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 743;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
