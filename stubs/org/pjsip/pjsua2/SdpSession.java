// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): an SDP body.
package org.pjsip.pjsua2;

public class SdpSession {
    private final String wholeSdp;

    SdpSession(String wholeSdp) {
        this.wholeSdp = wholeSdp;
    }

    public String getWholeSdp() {
        return wholeSdp;
    }
}
