/*
 * Fetches team groups. The no-argument constructor never calls setReqData, so encode serializes
 * whatever getReqData holds at that moment. Decode logs the reply and parses it into
 * TeamGroupFetchList under the key "list".
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.TeamGroupFetchList;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

public class TeamGroupFetchTrans extends FNHttpsTrans {

    public TeamGroupFetchTrans() {
        super(2000, 2209);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        LogHelper.logBaseInfo("TeamGroupFetchTrans => " + json);
        // This decoding is identical to TeamGroupListTrans. Only the second constructor value and
        // getCmd tell the two classes apart.
        return buildJsonToContactObj(json, TeamGroupFetchList.class, "list");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 726;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
