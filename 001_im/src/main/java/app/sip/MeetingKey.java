/*
 * Serializable pair of a call id and a meeting id, set and read through plain accessors without
 * validation.
 */
package app.sip;

import java.io.Serializable;

/**
 * 会议信息，包括callId和会议ID
 */
public class MeetingKey implements Serializable {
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
