/*
 * Fetches meeting user information without setting request data of its own, and decodes the reply
 * into GetNimMeetingUserResult.
 */
package sip;

import app.exception.AppAuthException;
import im.yixin.b.qiye.module.meeting.GetNimMeetingUserResult;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 网易云通信会议用户信息获取
 * @see im.yixin.b.qiye.module.meeting.GetNimMeetingUserResult
 */
@SuppressWarnings("all")
public class SipMeetingUserTrans extends FNHttpsTrans {

    public SipMeetingUserTrans() {
        super(2000, 2197);
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        return buildJsonToContactObj(s, GetNimMeetingUserResult.class);
    }

    @Override
    public Object encode() {
        // The constructor never calls setReqData, so this serializes whatever request data the
        // base class holds.
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 480;
    }

    /**
     * Returns null, so this transaction never gets the test-mode header.
     */
    @Override
    public HashMap<String,String> getPropertys() {
        return null;
    }
}
