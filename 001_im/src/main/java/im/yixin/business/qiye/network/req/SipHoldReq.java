package im.yixin.business.qiye.network.req;

import java.io.Serializable;

/** Request of the hold call (cmd 2102): the call to hold. */
public class SipHoldReq implements Serializable {
    private String callId;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
