/*
 * Removes a mobile number: encode serializes the RemoveMobileReqInfo to JSON, and decode reads the
 * reply as a UserActiveStatusResInfo rather than an empty result type.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.RemoveMobileReqInfo;
import im.yixin.b.qiye.network.http.res.UserActiveStatusResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * @Description 删除手机号
 */

public class RemoveMobileTrans extends FNHttpsTrans {
    public RemoveMobileTrans(RemoveMobileReqInfo info) {
        super(2000, 2129);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        // Parses with the NoCheck variant of the base helper, so the Object that decode returns is
        // a UserActiveStatusResInfo.
        return buildJsonToContactObjNoCheck(response, UserActiveStatusResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 455;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
