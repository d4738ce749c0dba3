/*
 * Wraps a GetQRCodeReqInfo as the request data of command 704. encode serialises that stored
 * request to JSON, and decode parses the response body into a single GetQRCodeResInfo through the
 * inherited helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetQRCodeReqInfo;
import im.yixin.b.qiye.network.http.res.GetQRCodeResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetQRCodeTrans extends FNHttpsTrans {

    public GetQRCodeTrans(GetQRCodeReqInfo req) {
        super(2000, 2021);
        this.setReqData(req);
    }

    @Override
    public int getCmd() {
        return 704;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, GetQRCodeResInfo.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
