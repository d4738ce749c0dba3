/*
 * Serializable pair tying a call id to a meeting id, with plain accessors and no checks.
 */
package app.sip;

import java.io.Serializable;

/**
 * 会议关系，包括callid和会议ID
 */
public class MeetingRef implements Serializable {
    private String callId;

    private String mtgId;

    public String getCallId() {
        return callId;
    }

    public String getMtgId() {
        return mtgId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }
}
