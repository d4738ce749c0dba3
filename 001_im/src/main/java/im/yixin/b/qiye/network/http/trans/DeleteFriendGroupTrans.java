/*
 * Builds a command-941 transaction whose reply is mapped onto NoResInfo with
 * buildJsonToContactObj. encode serializes getReqData.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 删除好友分组
 */
public class DeleteFriendGroupTrans extends FNHttpsTrans {

    public DeleteFriendGroupTrans() {
        // Stores no request data, so it must be set before encode runs.
        super(2000, 2234);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        return buildJsonToContactObj(result, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 941;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
