/*
 * Sends a friend request by serializing whatever request data was set on it, and decodes the reply
 * as NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 添加好友
 */
public class AddFriendsRequestTrans extends FNHttpsTrans {
    /**
     * Target user id, which is read and written only through getToUid and setToUid.
     */
    private String toUid;

    public AddFriendsRequestTrans() {
        // No request data is set here, so the caller must supply it with setReqData before encode
        // serializes getReqData().
        super(2000, 2235);
    }

    @Override
    public int getCmd() {
        return 951;
    }

    @Override
    public Object decode(String jsonString) throws AppAuthException {
        return buildJsonToContactObj(jsonString, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

}
