package im.yixin.business.qiye.network.req;

/** Sent by SipMeetingRequests.queryCallDetail through SipUnholdTrans. */
public class CallDetailRequest extends SipUnholdReq {
}
