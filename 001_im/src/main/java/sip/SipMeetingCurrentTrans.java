/*
 * Asks the VoIP server which meetings are current for this user and parses the reply into a
 * MeetingRecordList. No request object is supplied.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.MeetingRecordList;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;

public class SipMeetingCurrentTrans extends SipBaseTrans {
    private static final String TAG = "SipMeetingCurrentTrans";
    public SipMeetingCurrentTrans() {
        // No request data is set here, so encode serializes whatever getReqData returns by
        // default.
        super(2000, 2324);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/show");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : "+s);
        return buildJsonToDataObj(s, MeetingRecordList.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        // Gives 2213, or -2213 when testMode is true.
        return SipConfig.testMode?-2213:2213;
    }
}
