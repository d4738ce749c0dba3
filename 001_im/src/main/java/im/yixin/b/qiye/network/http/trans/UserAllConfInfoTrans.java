/*
 * Fetches all of the user's conference information. The constructor sets no request data, so
 * encode serializes whatever getReqData holds. Decode logs the raw reply under TAG before parsing
 * it into UserConInfoResp.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.UserConInfoResp;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

/**
 * 获取用户全部会议信息
 */
public class UserAllConfInfoTrans extends FNHttpsTrans {
    private static final String TAG = "UserAllConfInfoTrans";

    public UserAllConfInfoTrans() {
        super(2000, 2306);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // This uses logPlain with TAG, while the team-group classes use logBaseInfo with a prefix
        // inside the message.
        LogHelper.logPlain(TAG, "response : " + json);
        return buildJsonToContactObj(json, UserConInfoResp.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 867;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
