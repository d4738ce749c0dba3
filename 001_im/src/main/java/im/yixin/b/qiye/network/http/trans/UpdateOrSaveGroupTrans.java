/*
 * Sends a request to create or edit a group. The constructor takes no data, so encode serializes
 * whatever request data is present when it runs. Decode maps the reply onto FriendGroup.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.model.FriendGroup;

/**
 * 创建或者修改群组
 */
public class UpdateOrSaveGroupTrans extends FNHttpsTrans {

    public UpdateOrSaveGroupTrans() {
        super(2000, 2233);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // The reply is parsed into the model class FriendGroup, not into a type from the res
        // package.
        return buildJsonToContactObj(json, FriendGroup.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 940;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
