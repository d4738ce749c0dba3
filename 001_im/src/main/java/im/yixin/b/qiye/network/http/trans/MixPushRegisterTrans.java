/*
 * Registers the device for push. Callers fill the nested ReqInfo with a client string, a type and
 * a device type, then pass it to the constructor as request data. encode serializes it to JSON,
 * and decode expects only a NoResInfo from the checked builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 注册推送服务
 */
public class MixPushRegisterTrans extends FNHttpsTrans {
    
    public MixPushRegisterTrans(ReqInfo reqInfo) {
        super(2000, 2170);
        this.setReqData(reqInfo);
    }
    
    @Override
    public int getCmd() {
        return 908;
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
     * Serializable holder for the request body with three properties. MixPushUnregisterTrans has
     * its own ReqInfo that carries only client.
     */
    public static class ReqInfo implements Serializable {
        private static final long serialVersionUID = -6305556850921885556L;
        
        private String client;
        
        private int type;
        
        /**
         * Stays 1 when setDeviceType is never called. type has no initializer, so it starts at 0,
         * and client starts null.
         */
        private int deviceType = 1;
        
        public String getClient() {
            return client;
        }
        
        public int getDeviceType() {
            return deviceType;
        }
        
        public int getType() {
            return type;
        }
        
        public void setClient(String client) {
            this.client = client;
        }
        
        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }
        
        public void setType(int type) {
            this.type = type;
        }
    }
}
