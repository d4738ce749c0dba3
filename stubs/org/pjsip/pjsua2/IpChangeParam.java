// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the IP-change options.
package org.pjsip.pjsua2;

public class IpChangeParam {
    private boolean restartListener;

    public boolean getRestartListener() {
        return restartListener;
    }

    public void setRestartListener(boolean v) {
        restartListener = v;
    }

}
