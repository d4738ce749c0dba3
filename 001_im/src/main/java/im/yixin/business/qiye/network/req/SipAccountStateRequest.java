/*
 * Reports a SIP account's state as busy or idle using the STATE_ constants.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;

public class SipAccountStateRequest implements Serializable {
    public static final int STATE_BUSY = 1; // 忙(收到电话)
    public static final int STATE_IDLE = 2; // 闲(通话结束)
    private String sipAccount;
    /**
     * Starts at 0, which is neither STATE_BUSY nor STATE_IDLE, until setState is called.
     */
    private int state; // 状态，1：忙(收到电话)，2：闲(通话结束)

    public String getSipAccount() {
        return sipAccount;
    }

    public int getState() {
        return state;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public void setState(int state) {
        this.state = state;
    }
}
