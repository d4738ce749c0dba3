/*
 * Sends a request to change the nickname. The UpdateNickReqInfo given to the constructor is the
 * body that encode serializes, and decode maps the reply onto NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.UpdateNickReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 修改昵称
 */
public class UpdateNickTrans extends FNHttpsTrans {

    public UpdateNickTrans(UpdateNickReqInfo info) {
        super(2000, 2257);
        setReqData(info);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // An AppAuthException from buildJsonToContactObj is not caught in decode and reaches the
        // caller.
        return buildJsonToContactObj(json, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 864;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
