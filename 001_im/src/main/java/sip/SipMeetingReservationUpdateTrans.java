/*
 * Updates a booked meeting. A MeetingUpdateRequest goes as JSON to the update path on
 * SipConfig.voipServer, and the logged reply is decoded into MeetingKey, the same result type as
 * booking.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.MeetingKey;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.business.qiye.network.req.MeetingUpdateRequest;

/**
 * 云会议：更新预约会议
 */

@SuppressWarnings("all")
public class SipMeetingReservationUpdateTrans extends SipBaseTrans {
    private static final String TAG = "SipMeetingReservationUpdateTrans";

    public SipMeetingReservationUpdateTrans(MeetingUpdateRequest req) {
        super(2000, 2317);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/update");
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
        // The sign is chosen each time from SipConfig.testMode: -2206 in test mode, 2206
        // otherwise.
        return SipConfig.testMode ? -2206 : 2206;
    }
}
