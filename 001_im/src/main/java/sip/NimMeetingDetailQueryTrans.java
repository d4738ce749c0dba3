/*
 * Queries meeting details. The NimMeetingDetailParam given to the constructor is stored as request
 * data, encode turns it into JSON, and decode maps the reply onto NimMeetingDetail.
 */
package sip;

import app.exception.AppAuthException;
import im.yixin.b.qiye.module.meeting.data.NimMeetingDetail;
import im.yixin.b.qiye.module.meeting.data.NimMeetingDetailParam;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 网易云通信获取会议详情
 * @see NimMeetingDetail
 */
@SuppressWarnings("all")
public class NimMeetingDetailQueryTrans extends FNHttpsTrans {

    public NimMeetingDetailQueryTrans(NimMeetingDetailParam req) {
        super(2000, 2204);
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
        return 820;
    }

    /**
     * Returns null instead of a header map. This class extends FNHttpsTrans directly, so it never
     * adds the test-mode header.
     */
    @Override
    public HashMap<String,String> getPropertys() {
        return null;
    }
}
