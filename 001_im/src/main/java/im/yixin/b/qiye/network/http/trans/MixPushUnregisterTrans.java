/*
 * Unregisters the device from push. The nested ReqInfo, which holds one client string, becomes
 * request data in the constructor. encode converts it to JSON, and decode parses the reply as
 * NoResInfo with the checked builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 注销推送服务
 */
public class MixPushUnregisterTrans extends FNHttpsTrans {
    
    public MixPushUnregisterTrans(ReqInfo reqInfo) {
        super(2000, 2171);
        this.setReqData(reqInfo);
    }
    
    @Override
    public int getCmd() {
        return 909;
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
    
    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }
    
    @Override
    public Object decode(String info) throws AppAuthException {
        return buildJsonToContactObj(info, NoResInfo.class);
    }
    
    /**
     * Separate from MixPushRegisterTrans.ReqInfo, because unregistering sends only client, with no
     * type or deviceType fields.
     */
    public static class ReqInfo implements Serializable {
        private static final long serialVersionUID = -6305556850921885556L;
        
        /**
         * Null until setClient is called; nothing in this class checks it before encoding.
         */
        private String client;
        
        public String getClient() {
            return client;
        }
        
        public void setClient(String client) {
            this.client = client;
        }
    }
}
