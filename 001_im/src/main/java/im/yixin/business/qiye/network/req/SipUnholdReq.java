package im.yixin.business.qiye.network.req;

/** The unhold request that EcpSip matches in the reply to clear the call's hold flag. */
public class SipUnholdReq extends UnholdRequest {
}
