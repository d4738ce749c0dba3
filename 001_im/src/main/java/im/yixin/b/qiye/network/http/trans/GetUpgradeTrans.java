/*
 * Carries a GetUpgradeReqInfo, stored at construction, as the JSON body of command 600, and maps
 * the reply to GetUpgradeResInfo. Like GetTicketTrans and GetUserActiveStatusTrans, it decodes
 * with buildJsonToContactObjNoCheck rather than with the buildJsonToContactObj helper called by
 * most other transactions in this package.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetUpgradeReqInfo;
import im.yixin.b.qiye.network.http.res.GetUpgradeResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetUpgradeTrans extends FNHttpsTrans {

    public GetUpgradeTrans(GetUpgradeReqInfo req) {
        super(2000, 2016);
        this.setReqData(req);
    }

    @Override
    public int getCmd() {
        return 600;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObjNoCheck(content, GetUpgradeResInfo.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
