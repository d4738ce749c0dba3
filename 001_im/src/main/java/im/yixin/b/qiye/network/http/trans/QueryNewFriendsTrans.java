/*
 * Queries the new-friends list. No body is set at construction, so the caller supplies it with
 * setReqData before encode turns it into JSON, and decode parses the reply into
 * GetFriendsListResInfo via the checked builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetFriendsListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 查询新朋友列表
 * 
 */
public class QueryNewFriendsTrans extends FNHttpsTrans {
    public QueryNewFriendsTrans() {
        super(2000, 2229);
    }
    
    @Override
    public int getCmd() {
        return 946;
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
    
    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }
    
    @Override
    public Object decode(String info) throws AppAuthException {
        // Reuses the friends-list response type for the new-friends reply.
        return buildJsonToContactObj(info, GetFriendsListResInfo.class);
    }
    
}
