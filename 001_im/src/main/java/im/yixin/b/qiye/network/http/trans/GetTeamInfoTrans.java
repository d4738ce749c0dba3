/*
 * Issues command 958 and parses the full reply into one GetTeamResInfo. The constructor sets no
 * request, so the JSON from encode depends on request data placed on the base class later, and
 * getPropertys supplies no property map.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetTeamResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetTeamInfoTrans extends FNHttpsTrans {
    public GetTeamInfoTrans() {
        super(2000, 2268);
    }

    @Override
    public int getCmd() {
        return 958;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, GetTeamResInfo.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
