// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): one digest credential.
package org.pjsip.pjsua2;

public class AuthCredInfo {
    public final String scheme;
    public final String realm;
    public final String username;
    public final int dataType;
    public final String data;

    public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
        this.scheme = scheme;
        this.realm = realm;
        this.username = username;
        this.dataType = dataType;
        this.data = data;
    }
}
