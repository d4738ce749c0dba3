/*
 * Sends a password-recovery request. The FindPWReqInfo given to the constructor becomes the
 * request data, encode turns it into JSON through FNHttpsParser, and decode parses the reply into
 * FindPWResInfo through the inherited helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.FindPWReqInfo;
import im.yixin.b.qiye.network.http.res.FindPWResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * <p/>
 * 找回密码
 * <p/>
 */
public class FindPWTrans extends FNHttpsTrans {
    public FindPWTrans(FindPWReqInfo info) {
        super(2000, 2008);
        setReqData(info);
    }

    @Override
    public int getCmd() {
        return 106;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, FindPWResInfo.class);
    }

    @Override
    public Object encode() {
        // Serializes the request info stored in the constructor.
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
