// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the account's media settings.
package org.pjsip.pjsua2;

public class AccountMediaConfig {
    private int srtpUse;

    public int getSrtpUse() {
        return srtpUse;
    }

    public void setSrtpUse(int v) {
        srtpUse = v;
    }

    private int srtpSecureSignaling;

    public int getSrtpSecureSignaling() {
        return srtpSecureSignaling;
    }

    public void setSrtpSecureSignaling(int v) {
        srtpSecureSignaling = v;
    }

}
