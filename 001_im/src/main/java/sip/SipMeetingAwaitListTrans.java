/*
 * Fetches the list of upcoming meetings without setting request data of its own. The reply is
 * decoded into NimAwaitMeetingList, with the extra key "list" passed to the decoder.
 */
package sip;

import app.exception.AppAuthException;
import im.yixin.b.qiye.module.meeting.data.NimAwaitMeetingList;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 网易云通信获取"我的未来会议"列表
 */
@SuppressWarnings("all")
public class SipMeetingAwaitListTrans extends FNHttpsTrans {

    public SipMeetingAwaitListTrans() {
        super(2000, 2206);
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        return buildJsonToContactObj(s, NimAwaitMeetingList.class, "list");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 824;
    }

    @Override
    public HashMap<String,String> getPropertys() {
        // No test-mode header here, because this class extends FNHttpsTrans rather than
        // SipBaseTrans.
        return null;
    }
}
