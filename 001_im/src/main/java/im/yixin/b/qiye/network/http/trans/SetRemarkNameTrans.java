/*
 * Sends a request to set a remark name. The constructor stores a SetRemarkNameReqInfo as the
 * request data, encode serializes it to JSON through FNHttpsParser, and decode parses the reply
 * into a SetRemarkResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SetRemarkNameReqInfo;
import im.yixin.b.qiye.network.http.res.SetRemarkResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 设置好友备注
 */
public class SetRemarkNameTrans extends FNHttpsTrans {
    public SetRemarkNameTrans(SetRemarkNameReqInfo info) {
        super(2000, 2073);
        setReqData(info);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // Nothing here catches an AppAuthException raised while parsing, so it leaves decode and
        // reaches the caller.
        return buildJsonToContactObj(json, SetRemarkResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 447;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
