/*
 * Fetches the security rule list: decode logs the raw reply and parses it into RuleListResp, and
 * encode serializes whatever request data the base object holds.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.RuleListResp;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

/**
 * 获取规则列表
 */
public class SecurityRuleListTrans extends FNHttpsTrans {

    private final static String TAG = "SecurityRuleListTrans";

    /**
     * Sets no request data, so encode serializes the value getReqData returns at call time.
     */
    public SecurityRuleListTrans() {
        super(2000, 2219);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        LogHelper.logBaseInfo("SecurityRuleListTrans resp : " + response);
        return buildJsonToContactObj(response, RuleListResp.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // Hex command id 0x355, which is 853 in decimal.
        return 0x355;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
