/*
 * Sends a DesktopOnlineReqInfo as command 461 and parses the reply into DesktopOnlineUserResInfo
 * through the NoCheck parsing helper. The constructor stores the request that encode serializes.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.DesktopOnlineReqInfo;
import im.yixin.b.qiye.network.http.res.DesktopOnlineUserResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 获取在线用户信息
 */
public class DesktopOnlineUserTrans extends FNHttpsTrans {
    public DesktopOnlineUserTrans(DesktopOnlineReqInfo object) {
        super(2000, 2162);
        setReqData(object);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // Passes "result" to the helper along with the target class, as the folder and
        // friend-request transactions pass "files" and "list".
        return buildJsonToContactObjNoCheck(result, DesktopOnlineUserResInfo.class, "result");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 461;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
