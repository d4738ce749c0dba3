/*
 * HTTPS transaction that sends an empty-string body and returns the reply decoded by
 * buildJsonToString. It extends FNHttpsTrans directly, so it never adds the test-mode header.
 */
package sip;

import app.exception.AppAuthException;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

@SuppressWarnings("all")
public class CheckMeetingOnlineTrans extends FNHttpsTrans {

    public CheckMeetingOnlineTrans() {
        super(2000, 2311);
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        return buildJsonToString(s);
    }

    @Override
    public Object encode() {
        // Serializes the empty string itself rather than stored request data, because this
        // transaction never sets any.
        return FNHttpsParser.buildObjToJson("");
    }

    @Override
    public int getCmd() {
        return 1010;
    }

    @Override
    public HashMap<String,String> getPropertys() {
        return null;
    }
}
