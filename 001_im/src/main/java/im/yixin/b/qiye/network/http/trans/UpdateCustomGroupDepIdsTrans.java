/*
 * Sends the UpdateCustomGroupDepIds request. The no-argument constructor sets no request data, so
 * encode serializes whatever request data is present when it runs, and decode maps the reply onto
 * NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class UpdateCustomGroupDepIdsTrans extends FNHttpsTrans {

    /**
     * Only the two fixed values reach the superclass here.
     */
    public UpdateCustomGroupDepIdsTrans() {
        super(2000, 2222);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 856;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
