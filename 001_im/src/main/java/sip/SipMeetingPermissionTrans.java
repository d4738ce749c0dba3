/*
 * Queries the current user's cloud meeting permissions. A MeetingPermissionRequest goes as JSON to
 * the user path on SipConfig.voipServer, and the logged reply is decoded into MeetingPermission.
 */
package sip;

import app.exception.AppAuthException;
import app.log.LogHelper;
import app.sip.MeetingPermission;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.business.qiye.network.req.MeetingPermissionRequest;

/**
 * 查询当前用户云会议权限
 */
@SuppressWarnings("all")
public class SipMeetingPermissionTrans extends SipBaseTrans {
    private static final String TAG = "SipMeetingPermissionTrans";

    public SipMeetingPermissionTrans(MeetingPermissionRequest req) {
        super(2000, 2329);
        setReqData(req);
        setCustomUrl(SipConfig.voipServer + "/api/v1/voip/ecp/app/mtg/user");
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        LogHelper.logPlain(TAG, "response : " + s);
        return buildJsonToDataObj(s, MeetingPermission.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // Read on each call from SipConfig.testMode: -2218 in test mode, 2218 otherwise.
        return SipConfig.testMode ? -2218 : 2218;
    }
}
