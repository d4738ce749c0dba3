/*
 * Sends a request to export information from a scanned QR code. The ExportInfoScanQrCodeReq given
 * to the constructor becomes the request data, encode serializes it to JSON with FNHttpsParser,
 * and decode parses the reply with NoResInfo as the result type.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.ExportInfoScanQrCodeReq;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 根据二维码导出信息
 * <p/>
 */
public class ExportInfoByQRTrans extends FNHttpsTrans {

    public ExportInfoByQRTrans(ExportInfoScanQrCodeReq info) {
        super(2000, 2261);
        setReqData(info);
    }

    @Override
    public int getCmd() {
        // Fixed value, the same whatever the request contents.
        return 489;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
