/*
 * Runs command 928 and decodes the reply into GetSpecialRulesSettingResInfo entries under the
 * "ruleList" key, which differs from the "list" key used by GetSpecialRuleDetailTrans. encode
 * serialises the inherited request data, which the no-argument constructor does not set.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetSpecialRulesSettingResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetSpecialRulesSettingTrans extends FNHttpsTrans {

    public GetSpecialRulesSettingTrans() {
        super(2000, 2246);
    }

    @Override
    public int getCmd() {
        return 928;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, GetSpecialRulesSettingResInfo.class, "ruleList");
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
