/*
 * Runs an urge query. The UrgeReqInfo given to the constructor is serialized by encode, and decode
 * parses the reply into UrgeResInfo through buildJsonToContactObj.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.UrgeReqInfo;
import im.yixin.b.qiye.network.http.res.UrgeResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 催办查询
 */
public class UrgeQueryTrans extends FNHttpsTrans {
    /**
     * Only the request info varies between instances. The values 2000, 2117 and 439 are the same
     * for every UrgeQueryTrans.
     */
    public UrgeQueryTrans(UrgeReqInfo info) {
        super(2000, 2117);
        setReqData(info);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, UrgeResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 439;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
