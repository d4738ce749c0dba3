/*
 * Sends a team-group move request whose body is a TeamGroupAddReqInfo. Encode serializes that
 * body, and decode logs the reply before mapping it onto NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.TeamGroupAddReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

public class TeamGroupMoveTrans extends FNHttpsTrans {

    /**
     * The constructor accepts TeamGroupAddReqInfo, not a type of its own, so any data the move
     * needs must fit that class.
     */
    public TeamGroupMoveTrans(TeamGroupAddReqInfo data) {
        super(2000, 2213);
        this.setReqData(data);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        LogHelper.logBaseInfo("TeamGroupMoveTrans => " + json);
        return buildJsonToContactObj(json, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // The value 746 falls outside the 724–728 run used by the other team-group classes.
        return 746;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
