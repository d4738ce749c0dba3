/*
 * Removes a team group. A TeamGroupRemoveReqInfo is stored as the request data, encode turns it
 * into JSON, and decode logs the reply and then maps it onto NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.TeamGroupRemoveReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

public class TeamGroupRemoveTrans extends FNHttpsTrans {

    public TeamGroupRemoveTrans(TeamGroupRemoveReqInfo info) {
        super(2000, 2210);
        this.setReqData(info);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // Logging comes first, so a reply that fails to parse is still recorded with the
        // "TeamGroupRemoveTrans => " prefix.
        LogHelper.logBaseInfo("TeamGroupRemoveTrans => " + json);
        return buildJsonToContactObj(json, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 727;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
