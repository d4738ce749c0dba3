/*
 * Sends a ClearSpecialRuleMemberReqInfo as command 934 and maps the reply onto NoResInfo with
 * buildJsonToContactObj. The constructor stores the request that encode later serializes to JSON.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.ClearSpecialRuleMemberReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 清除特殊考勤组人员
 */
public class ClearSpecialRuleMemberTrans extends FNHttpsTrans {
    public ClearSpecialRuleMemberTrans(ClearSpecialRuleMemberReqInfo clearSpecialRuleMemberReqInfo) {
        // The second code (2250) sits next to the 2249 used by DeleteSpecialRuleMemberTrans; both
        // go to FNHttpsTrans unchanged.
        super(2000,	2250);
        setReqData(clearSpecialRuleMemberReqInfo);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // Any AppAuthException from parsing propagates to the caller.
        return buildJsonToContactObj(result, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 934;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
