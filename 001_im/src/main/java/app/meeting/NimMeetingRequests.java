/*
 * Builds meeting transactions and sends them through FNHttpClient. Each public method follows the
 * same pattern: it builds a transaction from its argument (a request object, a meeting id, or
 * nothing), calls setPreDo(false) on it, passes it to sendNimRequest, and returns the transaction
 * rather than the HttpTask that sending produced. The class keeps no state, so the methods can be
 * called in any order.
 */
package app.meeting;

import sip.SipMeetingDetailTrans;
import sip.SipMeetingAwaitListTrans;
import sip.SipMeetingUserTrans;
import sip.NimMeetingDeleteTrans;
import sip.NimMeetingDetailQueryTrans;
import sip.NimMeetingSeatTrans;
import sip.CheckMeetingOnlineTrans;
import sip.AddUpdateNimMeetingTrans;

import im.yixin.b.qiye.module.meeting.data.AddUpdateNimMeetingReqInfo;
import im.yixin.b.qiye.module.meeting.data.NimMeetingDetailParam;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

public class NimMeetingRequests {

    /**
     * 创建闪会
     *
     * @param reqInfo
     */
    public static HttpTrans createNimMeeting(AddUpdateNimMeetingReqInfo reqInfo) {
        // The request info goes into the transaction unchanged, with no null check here.
        SipMeetingDetailTrans trans = new SipMeetingDetailTrans(reqInfo);
        trans.setPreDo(false);
        sendNimRequest(trans);

        return trans;
    }

    /**
     * 查询闪会详情
     *
     * @param meetingId
     */
    public static HttpTrans queryNimMeetingDetail(String meetingId) {
        NimMeetingSeatTrans trans = new NimMeetingSeatTrans(meetingId);
        trans.setPreDo(false);
        sendNimRequest(trans);

        return trans;
    }

    /**
     * 按会议ID请求闪会
     *
     * @param meetingId
     */
    public static HttpTrans queryNimMeeting(String meetingId) {
        NimMeetingDeleteTrans trans = new NimMeetingDeleteTrans(meetingId);
        trans.setPreDo(false);
        sendNimRequest(trans);

        return trans;
    }

    /**
     * 查询闪会列表
     *
     */
    public static HttpTrans queryNimMeetingList() {
        SipMeetingUserTrans trans = new SipMeetingUserTrans();
        trans.setPreDo(false);
        sendNimRequest(trans);

        return trans;
    }

    /**
     * 查询闪会详情
     *
     * @param meetingId
     */
    public static HttpTrans queryNimMeetingById(String meetingId) {
        NimMeetingDetailParam param = new NimMeetingDetailParam();
        // Unlike the other id-based methods, the meeting id is not passed directly; it is wrapped
        // in a NimMeetingDetailParam through its conference-id setter.
        param.setNimConfId(meetingId);

        NimMeetingDetailQueryTrans trans = new NimMeetingDetailQueryTrans(param);
        trans.setPreDo(false);
        sendNimRequest(trans);

        return trans;
    }

    public static HttpTrans queryNimMembers() {
        SipMeetingAwaitListTrans trans = new SipMeetingAwaitListTrans();
        trans.setPreDo(false);
        sendNimRequest(trans);
        return trans;
    }

    /**
     * This is the single send point for the class. Every caller here discards the HttpTask it
     * returns and hands back the transaction instead.
     */
    private static HttpTask sendNimRequest(FNHttpsTrans trans) {
        return FNHttpClient.send(trans);
    }

    public static HttpTrans queryNimRoomList() {
        CheckMeetingOnlineTrans trans = new CheckMeetingOnlineTrans();
        trans.setPreDo(false);
        sendNimRequest(trans);

        return trans;
    }

    /**
     * 更新闪会
     *
     * @param reqInfo
     */
    public static HttpTrans updateNimMeeting(AddUpdateNimMeetingReqInfo reqInfo) {
        // Takes the same request info type as createNimMeeting but wraps it in
        // AddUpdateNimMeetingTrans.
        AddUpdateNimMeetingTrans trans = new AddUpdateNimMeetingTrans(reqInfo);
        trans.setPreDo(false);
        sendNimRequest(trans);

        return trans;
    }

}
