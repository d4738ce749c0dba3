// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the media settings.
package org.pjsip.pjsua2;

public class MedConfig {
    private long ecTailLen;

    public long getEcTailLen() {
        return ecTailLen;
    }

    public void setEcTailLen(long v) {
        ecTailLen = v;
    }

    private long ecOptions;

    public long getEcOptions() {
        return ecOptions;
    }

    public void setEcOptions(long v) {
        ecOptions = v;
    }

}
