/*
 * Resets a QR code: encode serializes the ResetQRCodeReqInfo to JSON, and decode parses the reply
 * into NoResInfo with buildJsonToContactObj rather than its NoCheck variant.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.ResetQRCodeReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 重置二维码
 */
public class ResetQRTrans extends FNHttpsTrans {
    /**
     * The request is kept on the base object through setReqData, and encode reads it back through
     * getReqData.
     */
    public ResetQRTrans(ResetQRCodeReqInfo info) {
        super(2000, 2022);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        return buildJsonToContactObj(response, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 705;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
