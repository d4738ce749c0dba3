/*
 * Signed GET transaction that sends no request body. The constructor takes no arguments, encode
 * returns null, and decode maps the reply into EnterGroupByQRResInfo through the inherited
 * no-check helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.res.EnterGroupByQRResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNSignGetHttpsTrans;

import java.util.HashMap;

/**
 * 通过二维码获取群组id
 * <p/>
 */
public class EnterGroupByQRSTrans extends FNSignGetHttpsTrans {

    public EnterGroupByQRSTrans() {
        super(1000, 1001);
    }

    @Override
    public int getCmd() {
        return 10000;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObjNoCheck(json, EnterGroupByQRResInfo.class);
    }

    @Override
    public Object encode() {
        // No request data is ever set, so there is nothing to serialize.
        return null;
    }

}
