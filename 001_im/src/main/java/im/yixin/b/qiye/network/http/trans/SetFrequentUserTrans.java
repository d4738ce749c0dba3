/*
 * Sets frequent contacts: encode serializes the SetFrequentUserReqInfo, and decode parses the
 * reply into GetFrequentUserListResInfo rather than an empty NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SetFrequentUserReqInfo;
import im.yixin.b.qiye.network.http.res.GetFrequentUserListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 设置常用联系人
 */
public class SetFrequentUserTrans extends FNHttpsTrans {

    public SetFrequentUserTrans(SetFrequentUserReqInfo info) {
        super(2000, 2075);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        // Passes the extra key "items" with the result class to the three-argument base parser;
        // SearchUserListTrans uses "list" in the same place.
        return buildJsonToContactObj(response, GetFrequentUserListResInfo.class, "items");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 440;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
