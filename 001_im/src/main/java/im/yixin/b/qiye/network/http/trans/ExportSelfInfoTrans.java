/*
 * Sends a request to export the user's own information. The ExportSelfInfoReq passed in is stored
 * as request data, encode turns it into JSON with FNHttpsParser, and decode reads the reply
 * through the inherited helper with NoResInfo as the result type.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.ExportSelfInfoReq;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 导出个人信息
 * <p/>
 */
public class ExportSelfInfoTrans extends FNHttpsTrans {

    public ExportSelfInfoTrans(ExportSelfInfoReq info) {
        super(2000, 2259);
        setReqData(info);
    }

    @Override
    public int getCmd() {
        // Sits next to the QR-code export command, which uses 489.
        return 488;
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
