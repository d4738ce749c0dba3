/*
 * Sends a GetTicketReqInfo as JSON under command 901 and decodes the reply into GetTicketResInfo.
 * decode calls buildJsonToContactObjNoCheck, a different inherited helper from the
 * buildJsonToContactObj that most sibling transactions here use.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetTicketReqInfo;
import im.yixin.b.qiye.network.http.res.GetTicketResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetTicketTrans extends FNHttpsTrans {

    public GetTicketTrans(GetTicketReqInfo req) {
        super(2000, 2029);
        this.setReqData(req);
    }

    @Override
    public int getCmd() {
        return 901;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObjNoCheck(content, GetTicketResInfo.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
