/*
 * Sends a GetSpecialRuleDetailReqInfo as the JSON body of command 933 and decodes the response
 * into GetSpecialRulesDetailResInfo items read from the "list" key. The constructor stores the
 * request in the inherited request data, and encode reads it back from there when the body is
 * built.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetSpecialRuleDetailReqInfo;
import im.yixin.b.qiye.network.http.res.GetSpecialRulesDetailResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetSpecialRuleDetailTrans extends FNHttpsTrans {

    public GetSpecialRuleDetailTrans(GetSpecialRuleDetailReqInfo req) {
        super(2000, 2247);
        this.setReqData(req);
    }

    @Override
    public int getCmd() {
        return 933;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, GetSpecialRulesDetailResInfo.class, "list");
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
