// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the account's NAT settings.
package org.pjsip.pjsua2;

/**
 * Holds only seven of the pjsua2 NAT settings; the library class also has TURN, SIP outbound,
 * keep-alive and further ICE options.
 */
public class AccountNatConfig {
    private int sipStunUse;

    public int getSipStunUse() {
        return sipStunUse;
    }

    public void setSipStunUse(int v) {
        sipStunUse = v;
    }

    private int mediaStunUse;

    public int getMediaStunUse() {
        return mediaStunUse;
    }

    public void setMediaStunUse(int v) {
        mediaStunUse = v;
    }

    private boolean iceEnabled;

    public boolean getIceEnabled() {
        return iceEnabled;
    }

    public void setIceEnabled(boolean v) {
        iceEnabled = v;
    }

    private int viaRewriteUse;

    public int getViaRewriteUse() {
        return viaRewriteUse;
    }

    public void setViaRewriteUse(int v) {
        viaRewriteUse = v;
    }

    private int sdpNatRewriteUse;

    public int getSdpNatRewriteUse() {
        return sdpNatRewriteUse;
    }

    public void setSdpNatRewriteUse(int v) {
        sdpNatRewriteUse = v;
    }

    private int contactRewriteUse;

    public int getContactRewriteUse() {
        return contactRewriteUse;
    }

    public void setContactRewriteUse(int v) {
        contactRewriteUse = v;
    }

    private int contactUseSrcPort;

    public int getContactUseSrcPort() {
        return contactUseSrcPort;
    }

    public void setContactUseSrcPort(int v) {
        contactUseSrcPort = v;
    }

}
