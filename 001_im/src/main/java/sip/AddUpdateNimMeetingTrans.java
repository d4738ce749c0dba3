/*
 * A fixed-command HTTPS transaction for adding or updating a meeting. The request object is
 * serialized to JSON on encode, and the raw response is handed back as a string on decode.
 */
package sip;

import app.exception.AppAuthException;
import im.yixin.b.qiye.module.meeting.data.AddUpdateNimMeetingReqInfo;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class AddUpdateNimMeetingTrans extends FNHttpsTrans {

    /**
     * 构造函数
     */
    public AddUpdateNimMeetingTrans(final AddUpdateNimMeetingReqInfo data) {
        super(2000, 2203);

        setReqData(data);
    }

    @Override
    public Object encode() {
        // Whatever object the constructor stored is what gets turned into the JSON body.
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        return buildJsonToString(s);
    }

    @Override
    public int getCmd() {
        // Always 822. Unlike the Sip transactions, it is not switched by SipConfig.testMode.
        return 822;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
