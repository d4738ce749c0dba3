/*
 * Sends an AddUpdateNimMeetingReqInfo as JSON and decodes the reply into NimMeetingDetail. This is
 * the same result type that NimMeetingDetailQueryTrans uses, but it is built from a different
 * request type.
 */
package sip;

import app.exception.AppAuthException;
import im.yixin.b.qiye.module.meeting.data.AddUpdateNimMeetingReqInfo;
import im.yixin.b.qiye.module.meeting.data.NimMeetingDetail;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

@SuppressWarnings("all")
public class SipMeetingDetailTrans extends FNHttpsTrans {

    public SipMeetingDetailTrans(AddUpdateNimMeetingReqInfo req) {
        super(2000, 2202);
        setReqData(req);
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        return buildJsonToContactObj(s, NimMeetingDetail.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 821;
    }

    @Override
    public HashMap<String,String> getPropertys() {
        // Returns null rather than headers, so SipConfig.testMode has no effect on this
        // transaction.
        return null;
    }
}
