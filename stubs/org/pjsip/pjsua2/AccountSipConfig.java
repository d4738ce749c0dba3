// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the account's SIP settings.
package org.pjsip.pjsua2;

public class AccountSipConfig {
    private final AuthCredInfoVector authCreds = new AuthCredInfoVector();

    public AuthCredInfoVector getAuthCreds() {
        return authCreds;
    }
}
