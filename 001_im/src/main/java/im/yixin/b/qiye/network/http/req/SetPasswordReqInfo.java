/*
 * Bean carrying account, password and mac for the set-password request; accessors store and return
 * the values unchanged, without trimming or null checks, so the password is held as the exact
 * String the caller passes in.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of setting the password.
 */
public class SetPasswordReqInfo implements Serializable {
    private String account;
    private String password;
    private String mac;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
