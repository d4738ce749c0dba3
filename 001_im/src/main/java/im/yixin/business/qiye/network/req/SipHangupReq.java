package im.yixin.business.qiye.network.req;

import java.io.Serializable;

/** Request of the hang-up call (cmd 2101): the call to end. */
public class SipHangupReq implements Serializable {
    private String callId;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
