/*
 * Searches friends: decode parses the reply into SearchFriendsResInfo, while encode serializes
 * whatever request data the base object holds.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.SearchFriendsResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 搜索好友
 */
public class SearchFriendsTrans extends FNHttpsTrans {
    /**
     * No request data is set here, so encode serializes whatever getReqData returns at the moment
     * it is called.
     */
    public SearchFriendsTrans() {
        super(2000, 2232);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        return buildJsonToContactObj(response, SearchFriendsResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 945;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
