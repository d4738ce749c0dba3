/*
 * Shared base for the SIP transactions. It forwards the two constructor values and, while
 * SipConfig.testMode is set, supplies a cmdmode header of "0"; otherwise it returns null.
 */
package sip;

import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public abstract class SipBaseTrans extends FNHttpsTrans {

    public SipBaseTrans(int module, int cmd) {
        super(module, cmd);
    }

    @Override
    public HashMap<String,String> getPropertys() {
        if(SipConfig.testMode) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("cmdmode", "0");
            return headers;
        }
        return null;
    }
}
