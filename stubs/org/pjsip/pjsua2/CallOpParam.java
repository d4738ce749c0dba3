// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the options of answer and hangup.
package org.pjsip.pjsua2;

public class CallOpParam {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int v) {
        statusCode = v;
    }

}
