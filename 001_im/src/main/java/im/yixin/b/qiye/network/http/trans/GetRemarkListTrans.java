/*
 * Sends a GetRemarkNameReqInfo as the JSON body of command 448 and decodes the reply into
 * GetRemarkResInfo entries taken from the "items" key. The request is passed to the constructor
 * because encode only serialises whatever request data the base class holds.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetRemarkNameReqInfo;
import im.yixin.b.qiye.network.http.res.GetRemarkResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetRemarkListTrans extends FNHttpsTrans {

    public GetRemarkListTrans(GetRemarkNameReqInfo req) {
        super(2000, 2121);
        this.setReqData(req);
    }

    @Override
    public int getCmd() {
        return 448;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, GetRemarkResInfo.class, "items");
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
