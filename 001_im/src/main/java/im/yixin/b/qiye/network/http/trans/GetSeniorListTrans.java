/*
 * Runs command 466 and turns the reply into a SeniorListResInfo. Unlike most sibling transactions,
 * decode first writes the raw response text to the plain log under the class name and only then
 * hands it to the inherited parser. encode serialises the base request data, which the constructor
 * leaves unset.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.limit.SeniorListResInfo;

import app.log.LogHelper;

public class GetSeniorListTrans extends FNHttpsTrans {

    public GetSeniorListTrans() {
        super(2000, 2179);
    }

    @Override
    public int getCmd() {
        return 466;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        LogHelper.logPlain("GetSeniorListTrans", "resp = " + content);
        return buildJsonToContactObj(content, SeniorListResInfo.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
