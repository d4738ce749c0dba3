/*
 * Stands for a call not carried by a local pjsip call: it has no account or call id, reports a
 * fixed state and null info, and treats the call as active until the ECP state reaches hangup.
 */
package im.yixin.b.qiye.sipsdk;

import java.io.Serializable;

import org.pjsip.pjsua2.CallInfo;

/**
 * 远程呼叫的
 */
public class MyRemoteCall extends MyCall implements Serializable {


    public MyRemoteCall(boolean isCaller) {
        this.isCaller = isCaller;
    }

    @Override
    public boolean isRemoteCall() {
        return true;
    }

    @Override
    public int getCallState() {
        // 视为已接通
        return 5;
    }

    /**
     * 是否在通话中，未挂断即视为通话中
     */
    @Override
    public boolean isActive() {
        return ecpState != MyCall.ECP_STATE_HANGUP;
    }

    @Override
    public CallInfo getInfo() {
        return null;
    }
}
