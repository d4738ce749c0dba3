/*
 * Sends a DeleteSpecialRuleMemberReqInfo as command 932 and maps the reply onto NoResInfo with
 * buildJsonToContactObj. The constructor stores the request that encode turns into JSON.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.DeleteSpecialRuleMemberReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 删除特殊考勤组人员
 */
public class DeleteSpecialRuleMemberTrans extends FNHttpsTrans {
    public DeleteSpecialRuleMemberTrans(DeleteSpecialRuleMemberReqInfo req) {
        super(2000, 2249);
        // Must happen before encode, which serializes only what getReqData returns.
        setReqData(req);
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
        return 932;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
