/*
 * Holds the account and mac strings for the check; both setters store values as given and both
 * fields stay null until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the user check.
 */
public class ValidUserReqInfo implements Serializable {
    private String account;
    private String mac;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
