/*
 * Migrates contact groups. No body is set at construction, so the caller provides it with
 * setReqData before encode converts it to JSON, and decode parses the reply into NoResInfo through
 * the checked builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 迁移联系人分组
 * 
 */
public class MigrateFriendGroupTrans extends FNHttpsTrans {
    
    public MigrateFriendGroupTrans() {
        super(2000, 2238);
    }
    
    @Override
    public int getCmd() {
        return 943;
    }
    
    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }
    
    @Override
    public Object decode(String info) throws AppAuthException {
        // Same decode as MigratePersonalGroupTrans; only the command code and the constructor
        // values differ.
        return buildJsonToContactObj(info, NoResInfo.class);
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
