/*
 * Fetches the personal friend list. The constructor sets no request data, encode serializes
 * whatever getReqData returns through FNHttpsParser, and decode maps the reply into
 * PersonalContactListResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.PersonalContactListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 获取个人好友列表
 * <p/>
 */
public class FetchPersonalContactListTrans extends FNHttpsTrans {

    public FetchPersonalContactListTrans() {
        // No request data is passed in; only the two fixed codes are set.
        super(2000, 2251);
    }

    @Override
    public int getCmd() {
        return 920;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, PersonalContactListResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
