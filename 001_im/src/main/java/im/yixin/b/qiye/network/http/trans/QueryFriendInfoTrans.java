/*
 * Queries a friend's card. The caller sets the body with setReqData, and encode serializes it to
 * JSON. decode logs the raw reply under TAG, then parses it into a FriendCardEntity with the
 * checked builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.FriendCardEntity;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

/**
 * 查询好友信息
 * 
 */
public class QueryFriendInfoTrans extends FNHttpsTrans {
    
    private static final String TAG = "QueryFriendInfoTrans";
    
    /**
     * Kept on the transaction so callers can set it and read it back. It is not part of the
     * encoded body, because encode sends only getReqData().
     */
    private int fromType;
    
    public QueryFriendInfoTrans() {
        super(2000, 2258);
    }
    
    @Override
    public int getCmd() {
        return 960;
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
        LogHelper.logPlain(TAG, info);
        return buildJsonToContactObj(info, FriendCardEntity.class);
    }
    
    public int getFromType() {
        return fromType;
    }
    
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
