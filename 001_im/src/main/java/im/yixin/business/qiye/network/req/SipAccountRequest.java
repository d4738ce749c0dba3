/*
 * Wraps one SIP account string for a request.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;

public class SipAccountRequest implements Serializable {
    private String sipAccount;

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }
}
