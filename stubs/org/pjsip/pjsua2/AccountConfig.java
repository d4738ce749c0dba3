// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): an account's settings.
package org.pjsip.pjsua2;

/**
 * Holds only the ID URI and four config sections; the pjsua2 class also has call, presence, MWI
 * and video sections.
 */
public class AccountConfig {
    private String idUri = "";
    private final RegConfig regConfig = new RegConfig();
    private final AccountSipConfig sipConfig = new AccountSipConfig();
    private final AccountNatConfig natConfig = new AccountNatConfig();
    private final AccountMediaConfig mediaConfig = new AccountMediaConfig();

    public String getIdUri() {
        return idUri;
    }

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public RegConfig getRegConfig() {
        return regConfig;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }

    public AccountNatConfig getNatConfig() {
        return natConfig;
    }

    public AccountMediaConfig getMediaConfig() {
        return mediaConfig;
    }
}
