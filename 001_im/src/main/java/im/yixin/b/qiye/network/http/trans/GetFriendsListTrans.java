/*
 * Command-942 transaction that serializes its request data and decodes the reply into a
 * GetFriendsListResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetFriendsListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetFriendsListTrans extends FNHttpsTrans {
    /**
     * No request data is set here, so encode uses whatever setReqData stores.
     */
    public GetFriendsListTrans() {
        super(2000, 2228);
    }

    @Override
    public int getCmd() {
        return 942;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, GetFriendsListResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
