/*
 * Creates or updates a personal address-book group. The body comes from setReqData, since the
 * constructor sets none, and encode turns it into JSON. decode parses the reply into a
 * PersonalGroup entity through the checked builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.personal.entity.PersonalGroup;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 创/更新个人通讯录分组
 * 
 */
public class PersonalUpdateOrSaveGroupTrans extends FNHttpsTrans {
    
    public PersonalUpdateOrSaveGroupTrans() {
        super(2000, 2253);
    }
    
    @Override
    public int getCmd() {
        return 921;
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
        // The reply is mapped straight onto the PersonalGroup entity type, not onto a ResInfo
        // wrapper.
        return buildJsonToContactObj(info, PersonalGroup.class);
    }
}
