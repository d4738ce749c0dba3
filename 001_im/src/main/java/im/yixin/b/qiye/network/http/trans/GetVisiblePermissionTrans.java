/*
 * Builds the HTTPS request that fetches a user's visible-permission settings. The
 * GetVisiblePermissionReqInfo given to the constructor becomes the request data, and encode turns
 * it into JSON. decode parses the reply into a GetVisiblePermissionResInfo through the checked
 * builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetVisiblePermissionReqInfo;
import im.yixin.b.qiye.network.http.res.GetVisiblePermissionResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 获取用户的可见权限设置
 * 
 */
public class GetVisiblePermissionTrans extends FNHttpsTrans {
    
    public GetVisiblePermissionTrans(GetVisiblePermissionReqInfo reqInfo) {
        super(2000, 2122);
        setReqData(reqInfo);
    }
    
    @Override
    public int getCmd() {
        return 450;
    }
    
    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }
    
    @Override
    public Object decode(String info) throws AppAuthException {
        // Uses the checked buildJsonToContactObj, while InviteActiveTrans decodes with the NoCheck
        // variant.
        return buildJsonToContactObj(info, GetVisiblePermissionResInfo.class);
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
