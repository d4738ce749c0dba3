/*
 * Serializable pair linking a call id to a phone string, with plain getters and setters and no
 * checks.
 */
package app.sip;

import java.io.Serializable;

public class CallPhoneInfo implements Serializable {

    private String callId;

    private String phone;

    public String getCallId() {
        return callId;
    }

    public String getPhone() {
        return phone;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
