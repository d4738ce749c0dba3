/*
 * Asks whether a user is blacklisted. The caller supplies the body through setReqData, encode
 * serializes it to JSON, and decode parses the reply as a Boolean via the checked builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 查询用户拉黑状态
 * 
 */
public class QueryUserBlacklistStatusTrans extends FNHttpsTrans {
    /**
     * Held on the instance with only a getter and a setter; encode does not read it and sends only
     * getReqData().
     */
    private String userId;
    
    public QueryUserBlacklistStatusTrans() {
        super(2000, 2284);
    }
    
    @Override
    public int getCmd() {
        return 1102;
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
        return buildJsonToContactObj(info, Boolean.class);
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
