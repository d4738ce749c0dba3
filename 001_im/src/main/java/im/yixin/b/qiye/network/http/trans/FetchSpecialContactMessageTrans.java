/*
 * Fetches special-contact information. The FetchSpecialContactMessageReqInfo passed in is stored
 * as request data, encode serializes it with FNHttpsParser, and decode parses the reply with the
 * inherited no-check helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.FetchSpecialContactMessageReqInfo;
import im.yixin.b.qiye.network.http.res.FetchSpecialContactMessageResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 获取特殊联系人信息
 * <p/>
 */
public class FetchSpecialContactMessageTrans extends FNHttpsTrans {

    public FetchSpecialContactMessageTrans(FetchSpecialContactMessageReqInfo reqInfo) {
        super(2000, 2130);
        setReqData(reqInfo);
    }

    @Override
    public int getCmd() {
        return 905;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // Passes the key "data" with the result type, as the file and disk fetches pass "urls" and
        // "list".
        return buildJsonToContactObjNoCheck(json, FetchSpecialContactMessageResInfo.class, "data");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
