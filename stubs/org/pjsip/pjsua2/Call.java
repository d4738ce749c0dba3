// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): a call.
// answer and hangup move its INVITE state in memory and report it through onCallState (and the
// SDP and media callbacks when it is confirmed). Also the two members this app's build of the
// library adds: a no-argument constructor and call_play_digit_inband.
package org.pjsip.pjsua2;

public class Call {
    private final CallInfo info;
    private final int id;
    private AudioMedia audioMedia;
    private final StringBuilder inbandDigits = new StringBuilder();

    public Call() {
        this.id = -1;
        this.info = new CallInfo();
    }

    public Call(Account account, int callId) {
        this.id = callId;
        Endpoint ep = Endpoint.instance();
        CallInfo pending = ep == null ? null : ep.pendingCalls.remove(callId);
        this.info = pending != null ? pending : new CallInfo();
        if (ep != null) {
            ep.calls.put(callId, this);
        }
    }

    public CallInfo getInfo() {
        return info;
    }

    public boolean isActive() {
        return info.state != pjsip_inv_state.PJSIP_INV_STATE_NULL
                && info.state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }

    public void answer(CallOpParam prm) {
        if (!isActive()) {
            throw new IllegalStateException("call " + id + " is not active");
        }
        int code = prm.getStatusCode();
        if (code >= 300) {
            end(code, code == 486 ? "Busy Here" : "Declined");
        } else if (code >= 200) {
            onCallSdpCreated(new OnCallSdpCreatedParam(new SdpSession(
                    "v=0\r\no=- " + id + " 1 IN IP4 127.0.0.1\r\ns=pjmedia\r\nc=IN IP4 127.0.0.1\r\n"
                            + "m=audio 4000 RTP/AVP 0 8\r\n")));
            setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, "CONFIRMED", code, "OK");
            audioMedia = new AudioMedia();
            onCallMediaState(new OnCallMediaStateParam());
        } else {
            setState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, "EARLY", code, code == 180 ? "Ringing" : "Progress");
        }
    }

    public void hangup(CallOpParam prm) {
        if (!isActive()) {
            throw new IllegalStateException("call " + id + " is not active");
        }
        int code = prm.getStatusCode();
        end(code, info.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED ? "Normal call clearing"
                : code == 486 ? "Busy Here" : "Request Terminated");
    }

    /** Sends DTMF digits in the call's audio; needs a confirmed call. */
    public void call_play_digit_inband(String digits) {
        if (audioMedia == null) {
            throw new IllegalStateException("call " + id + " has no audio");
        }
        if (!digits.matches("[0-9*#A-Da-d]*")) {
            throw new IllegalArgumentException("invalid DTMF digits: " + digits);
        }
        inbandDigits.append(digits);
    }

    /** The DTMF digits sent in the call's audio so far (what the far end heard). */
    public String inbandDigits() {
        return inbandDigits.toString();
    }

    /** -1 asks for the first audio media; there is one once the call is confirmed. */
    public AudioMedia getAudioMedia(int medIdx) {
        if (audioMedia == null || medIdx > 0) {
            throw new IllegalStateException("no audio media " + medIdx);
        }
        return audioMedia;
    }

    public void delete() {
        Endpoint ep = Endpoint.instance();
        if (ep != null) {
            ep.calls.remove(id);
        }
    }

    void end(int code, String reason) {
        audioMedia = null;
        setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, "DISCONNCTD", code, reason);
        Endpoint ep = Endpoint.instance();
        if (ep != null) {
            ep.calls.remove(id);
        }
    }

    private void setState(int state, String text, int code, String reason) {
        info.state = state;
        info.stateText = text;
        info.lastStatusCode = code;
        info.lastReason = reason;
        onCallState(new OnCallStateParam());
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    public void onCallSdpCreated(OnCallSdpCreatedParam prm) {
    }
}
