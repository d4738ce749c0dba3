/*
 * Serializable holder for account, email, password, mac and activeCode strings. Each has a plain
 * getter and setter, and all are null until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class FindPWReqInfo implements Serializable {
    private static final long serialVersionUID = -9051068424836208995L;
    /**
     * Both account and email are kept. Nothing here requires either one, so a caller may fill one,
     * both or neither.
     */
    private String account;
    private String email;
    private String password;
    private String mac;
    private String activeCode;

    public String getAccount() {
        return account;
    }

    public String getActiveCode() {
        return activeCode;
    }

    public String getEmail() {
        return email;
    }

    public String getMac() {
        return mac;
    }

    public String getPassword() {
        return password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
