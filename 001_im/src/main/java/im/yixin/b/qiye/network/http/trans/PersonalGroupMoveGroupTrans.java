/*
 * Moves a personal address-book group. The caller sets the body with setReqData, and encode
 * serializes it to JSON. decode turns the reply into a boolean result via the NoCheck boolean
 * builder, as NeedCaptchaTrans does.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 移动个人通讯录分组
 */

public class PersonalGroupMoveGroupTrans extends FNHttpsTrans {
    
    public PersonalGroupMoveGroupTrans() {
        super(2000, 2335);
    }
    
    @Override
    public int getCmd() {
        return 1169;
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
        return buildJsonToBooleanResultNoCheck(info);
    }
}
