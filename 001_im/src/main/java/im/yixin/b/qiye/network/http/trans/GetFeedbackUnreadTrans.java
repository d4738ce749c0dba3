/*
 * Sends a GetFeedbackUnreadReqInfo as JSON under command 558 and decodes the reply into a
 * GetFeedbackUnreadResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetFeedbackUnreadReqInfo;
import im.yixin.b.qiye.network.http.res.GetFeedbackUnreadResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetFeedbackUnreadTrans extends FNHttpsTrans
{
    /**
     * The request is attached at construction so encode can serialize it straight away.
     */
    public GetFeedbackUnreadTrans(GetFeedbackUnreadReqInfo data) {
        super(2000, 2060);
        this.setReqData(data);
    }

    @Override
    public int getCmd() {
        return 558;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, GetFeedbackUnreadResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        // Returning null rather than an empty map means no extra properties are supplied.
        return null;
    }
}
