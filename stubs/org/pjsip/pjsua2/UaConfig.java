// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the user-agent settings.
package org.pjsip.pjsua2;

public class UaConfig {
    private String userAgent;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String v) {
        userAgent = v;
    }

    private long threadCnt;

    public long getThreadCnt() {
        return threadCnt;
    }

    public void setThreadCnt(long v) {
        threadCnt = v;
    }

}
