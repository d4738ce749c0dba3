/*
 * Sends an invite-activation notice. The InviteActiveReqInfo passed to the constructor becomes the
 * request data, encode serializes it to JSON, and decode maps the reply onto a
 * UserActiveStatusResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.InviteActiveReqInfo;
import im.yixin.b.qiye.network.http.res.UserActiveStatusResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 通知邀请
 * 
 */
public class InviteActiveTrans extends FNHttpsTrans {
    
    public InviteActiveTrans(InviteActiveReqInfo reqInfo) {
        super(2000, 2128);
        setReqData(reqInfo);
    }
    
    @Override
    public int getCmd() {
        return 456;
    }
    
    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }
    
    @Override
    public Object decode(String info) throws AppAuthException {
        // Uses the NoCheck builder here, as JoinGroupByQRCodeTrans and MoveFileTrans do, rather
        // than the checked buildJsonToContactObj used by LoginTrans and others.
        return buildJsonToContactObjNoCheck(info, UserActiveStatusResInfo.class);
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
