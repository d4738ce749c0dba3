/*
 * Request body for binding an account: account, password, validation code and mac, each a string
 * that is stored and returned as set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of binding an account.
 */
public class BindAccountReqInfo implements Serializable {
    private String account;
    private String password;
    /**
     * All four fields are null until their setters are called, and no setter checks its value.
     */
    private String validCode;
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

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
