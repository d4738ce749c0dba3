// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): a call's state.
package org.pjsip.pjsua2;

public class CallInfo {
    int state;
    String stateText;
    int lastStatusCode;
    String lastReason = "";
    String remoteUri = "";

    public int getState() {
        return state;
    }

    public String getStateText() {
        return stateText;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    public String getLastReason() {
        return lastReason;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    /** The call's media: one audio stream once it is confirmed. */
    public java.util.List<String> getMedia() {
        java.util.List<String> media = new java.util.ArrayList<>();
        if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            media.add("audio");
        }
        return media;
    }
}
