/*
 * Joins a group through a QR code. The request body is serialized to JSON by encode, and decode
 * reads the reply as a NoResInfo with the NoCheck builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class JoinGroupByQRCodeTrans extends FNHttpsTrans {
    
    /**
     * Sets no request data, so the caller supplies the body through setReqData before encode runs,
     * like the other no-argument transactions here.
     */
    public JoinGroupByQRCodeTrans() {
        super(2000, 2308);
    }
    
    @Override
    public int getCmd() {
        return 707;
    }
    
    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }
    
    @Override
    public Object decode(String info) throws AppAuthException {
        // 不管返回码为多少都需要解析
        return buildJsonToContactObjNoCheck(info, NoResInfo.class);
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
