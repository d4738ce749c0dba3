/*
 * Lists team groups. The constructor sets no request data, so encode serializes whatever
 * getReqData returns at that moment. Decode logs the raw reply before parsing it into
 * TeamGroupFetchList under the "list" key.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.TeamGroupFetchList;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

/**
 * 团队分组列表
 */
public class TeamGroupListTrans extends FNHttpsTrans {

    public TeamGroupListTrans() {
        super(2000, 2208);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        LogHelper.logBaseInfo("TeamGroupListTrans => " + json);
        // TeamGroupFetchTrans shares this result type and key. A change to TeamGroupFetchList or
        // to the "list" key therefore affects both requests.
        return buildJsonToContactObj(json, TeamGroupFetchList.class, "list");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 725;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
