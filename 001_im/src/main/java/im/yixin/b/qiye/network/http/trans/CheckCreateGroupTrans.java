/*
 * Wraps a CheckCreateGroupReqInfo as a command-700 request. The constructor stores it, encode
 * serializes the stored object to JSON, and decode parses the reply into CheckCreateGroupResInfo
 * through the NoCheck parsing helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CheckCreateGroupReqInfo;
import im.yixin.b.qiye.network.http.res.CheckCreateGroupResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 校验创建群
 */
public class CheckCreateGroupTrans extends FNHttpsTrans {
    public CheckCreateGroupTrans(CheckCreateGroupReqInfo info) {
        super(2000, 2017);
        setReqData(info);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // Any AppAuthException raised while parsing passes straight to the caller; nothing here
        // catches it.
        return buildJsonToContactObjNoCheck(result, CheckCreateGroupResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 700;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
