package im.yixin.business.qiye.network.req;

import java.io.Serializable;

/** Request of the unhold call (cmd 2103): the call to take off hold. */
public class UnholdRequest implements Serializable {
    private String callId;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
