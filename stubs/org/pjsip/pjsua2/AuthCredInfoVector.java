// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the account's credentials.
package org.pjsip.pjsua2;

public class AuthCredInfoVector extends java.util.ArrayList<AuthCredInfo> {
}
