/*
 * Sets account protection: encode serializes the SetAccountProtectReqInfo to JSON, and decode
 * parses the reply into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SetAccountProtectReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 设置账号保护
 */
public class SetAccountProtectTrans extends FNHttpsTrans {
    /**
     * Stores the request through setReqData, where encode later reads it back via getReqData, and
     * gives the two fixed codes to the base constructor.
     */
    public SetAccountProtectTrans(SetAccountProtectReqInfo info) {
        super(2000, 2252);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        return buildJsonToContactObj(response, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 863;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
