/*
 * Wraps a CheckChangeOwnerReqInfo as a command-701 request. The constructor stores it, encode
 * serializes that stored object to JSON, and decode parses the reply into CheckChangeOwnerResInfo
 * through the NoCheck parsing helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CheckChangeOwnerReqInfo;
import im.yixin.b.qiye.network.http.res.CheckChangeOwnerResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 校验群主变更
 */
public class CheckChangeOwnerTrans extends FNHttpsTrans {
    public CheckChangeOwnerTrans(CheckChangeOwnerReqInfo info) {
        super(2000, 2018);
        // Stores the request before anything else runs, since encode reads it back through
        // getReqData.
        setReqData(info);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        return buildJsonToContactObjNoCheck(result, CheckChangeOwnerResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 701;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        // Returning null means this transaction supplies no extra property map.
        return null;
    }
}
