/*
 * Gets or resets a QR code in one class, where the isReset flag set at construction picks the
 * command code. encode serializes the QRCodeReqInfo, and decode reads the reply into a
 * QRCodeResInfo, passing "url" to buildJsonToContactObj2.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.QRCodeReqInfo;
import im.yixin.b.qiye.network.http.res.QRCodeResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 获取/重置二维码
 */
public class QRCodeTrans extends FNHttpsTrans {
    
    private boolean isReset;  // 是否重置二维码
    
    public QRCodeTrans(QRCodeReqInfo reqInfo, boolean isReset) {
        super(2000, 2021);
        setReqData(reqInfo);
        this.isReset = isReset;
    }
    
    @Override
    public int getCmd() {
        // For example, new QRCodeTrans(req, true) reports 956 and new QRCodeTrans(req, false)
        // reports 947. The flag has no setter, so the code stays fixed after construction.
        return isReset ? 956 : 947;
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
        return buildJsonToContactObj2(info, QRCodeResInfo.class, "url");
    }
}
