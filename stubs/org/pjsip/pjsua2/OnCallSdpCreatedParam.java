// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the local SDP of a call.
package org.pjsip.pjsua2;

public class OnCallSdpCreatedParam {
    private final SdpSession sdp;

    OnCallSdpCreatedParam(SdpSession sdp) {
        this.sdp = sdp;
    }

    public SdpSession getSdp() {
        return sdp;
    }
}
