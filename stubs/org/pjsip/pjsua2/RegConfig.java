// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the registration settings.
package org.pjsip.pjsua2;

public class RegConfig {
    private String registrarUri;

    public String getRegistrarUri() {
        return registrarUri;
    }

    public void setRegistrarUri(String v) {
        registrarUri = v;
    }

    private long timeoutSec;

    public long getTimeoutSec() {
        return timeoutSec;
    }

    public void setTimeoutSec(long v) {
        timeoutSec = v;
    }

}
