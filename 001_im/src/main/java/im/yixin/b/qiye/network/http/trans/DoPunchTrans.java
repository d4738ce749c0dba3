/*
 * Sends a punch request over HTTPS. The constructor stores the DoPunchReqInfo as request data,
 * encode serializes that stored data to JSON with FNHttpsParser, and decode passes the reply JSON
 * to the inherited helper with DoPunchResult as the target type.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.DoPunchReqInfo;
import im.yixin.b.qiye.network.http.res.DoPunchResult;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 打卡
 * <p/>
 */
public class DoPunchTrans extends FNHttpsTrans {

    public DoPunchTrans(DoPunchReqInfo info) {
        super(2000, 2168);
        setReqData(info);
    }

    @Override
    public int getCmd() {
        return 772;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, DoPunchResult.class);
    }

    @Override
    public Object encode() {
        // Serializes whatever setReqData stored, so the constructor must run first.
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
