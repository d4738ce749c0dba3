/*
 * Removes a permission: the RemovePermissionReqInfo is serialized to JSON by encode, and the reply
 * is parsed by decode into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.RemovePermissionReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 删除权限
 */
public class RemovePermissionTrans extends FNHttpsTrans {
    /**
     * Stores the request object before any encode call can read it back through getReqData.
     */
    public RemovePermissionTrans(RemovePermissionReqInfo info) {
        super(2000, 2159);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        // Uses the NoCheck variant of the base parser, as QuestionInfoTrans does.
        return buildJsonToContactObjNoCheck(response, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // Hex command id 0x02E6, which is 742 in decimal.
        return 0x02E6;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
