/*
 * Sends a web-list query over HTTPS. encode turns the QueryWebListReqInfo given to the constructor
 * into JSON, and decode turns the reply text into a QueryWebListResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.QueryWebListReqInfo;
import im.yixin.b.qiye.network.http.res.QueryWebListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * web 列表
 */

public class QueryWebListTrans extends FNHttpsTrans {

    /**
     * Keeps the request so encode can serialize it later, and hands the two fixed codes to the
     * base constructor.
     */
    public QueryWebListTrans(QueryWebListReqInfo info) {
        super(2000, 2026);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        return buildJsonToContactObj(response, QueryWebListResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 900;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
