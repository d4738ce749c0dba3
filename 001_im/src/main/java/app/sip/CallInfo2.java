/*
 * Serializable holder for a call's id, its caller and an integer function type, exposed through
 * plain getters and setters; the fields stay null or 0 until set.
 */
package app.sip;

import java.io.Serializable;

public class CallInfo2 implements Serializable {

    private String callId;
    private String caller;
    private int funcType;

    public String getCallId() {
        return callId;
    }

    public String getCaller() {
        return caller;
    }

    public int getFuncType() {
        return funcType;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }
}
