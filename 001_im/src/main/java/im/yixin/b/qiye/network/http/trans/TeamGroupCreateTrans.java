/*
 * Creates a team group. The TeamGroupCreateReqInfo given to the constructor is serialized by
 * encode, and decode logs the raw reply and then parses it into TeamGroupCreateResp.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.tel.TeamGroupCreateReqInfo;
import im.yixin.b.qiye.network.http.res.TeamGroupCreateResp;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

/**
 * 团队分组新建
 */
public class TeamGroupCreateTrans extends FNHttpsTrans {

    public TeamGroupCreateTrans(TeamGroupCreateReqInfo data) {
        super(2000, 2207);
        this.setReqData(data);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // The raw JSON is logged before parsing, so it reaches the log even when
        // buildJsonToContactObj throws.
        LogHelper.logBaseInfo("TeamGroupCreateTrans => " + json);
        return buildJsonToContactObj(json, TeamGroupCreateResp.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // The team-group classes use getCmd values 724 through 728, plus 746 for the move request.
        return 724;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
