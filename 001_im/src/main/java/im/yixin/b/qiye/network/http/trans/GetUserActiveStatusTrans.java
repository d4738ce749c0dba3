/*
 * Wraps a GetUserActiveStatusReqInfo for command 108: the constructor stores it as request data,
 * encode serialises it to JSON, and decode maps the response to UserActiveStatusResInfo through
 * buildJsonToContactObjNoCheck. It is a separate transaction from GetUserStatusTrans, which parses
 * its own array-shaped result by hand.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetUserActiveStatusReqInfo;
import im.yixin.b.qiye.network.http.res.UserActiveStatusResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetUserActiveStatusTrans extends FNHttpsTrans {

    public GetUserActiveStatusTrans(GetUserActiveStatusReqInfo req) {
        super(2000, 2126);
        this.setReqData(req);
    }

    @Override
    public int getCmd() {
        return 108;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObjNoCheck(content, UserActiveStatusResInfo.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
