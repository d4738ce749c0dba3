/*
 * Books a meeting for a future time. A MeetingScheduleRequest is posted as JSON to the booking
 * path, and the logged reply is decoded into MeetingKey.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.MeetingKey;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.business.qiye.network.req.MeetingScheduleRequest;

/**
 * 云会议：预约会议
 * 预约一个未来时间段的会议
 */

@SuppressWarnings("all")
public class SipMeetingReservationTrans extends SipBaseTrans {
    private static final String TAG = "SipMeetingReservationTrans";

    public SipMeetingReservationTrans(MeetingScheduleRequest req) {
        super(2000, 2316);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/book");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : " + s);
        return buildJsonToDataObj(s, MeetingKey.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // Returns -2205 in test mode and 2205 otherwise. The same flag also controls the cmdmode
        // header added by SipBaseTrans.getPropertys.
        return SipConfig.testMode ? -2205 : 2205;
    }
}
