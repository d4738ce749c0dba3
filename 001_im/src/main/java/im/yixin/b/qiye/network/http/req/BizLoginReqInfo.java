/*
 * Serializable holder for email, mac and password strings. All three start null and change only
 * through their setters.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 邮箱登录
 */
public class BizLoginReqInfo implements Serializable {
    /**
     * A fixed version id means Java serialization does not derive one from the class shape, so
     * edits to the class do not change it.
     */
    private static final long serialVersionUID = -2661308151976330285L;

    /**
     * 用户邮箱
     */
    private String email;
    private String mac;
    /**
     * 用户密码
     */
    private String password;

    public String getEmail() {
        return email;
    }

    public String getMac() {
        return mac;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The parameter is named mail, but it fills the email field that getEmail returns.
     */
    public void setEmail(String mail) {
        this.email = mail;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
