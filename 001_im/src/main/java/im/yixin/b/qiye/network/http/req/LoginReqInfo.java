/*
 * Request body of login with five string fields: account, password, captcha, login type and mac.
 * Each is null until set and is returned as stored, and no setter checks its input.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of login.
 */
public class LoginReqInfo implements Serializable {
    private String account;
    private String password;
    private String captcha;
    /**
     * loginType is a free string, and its accepted values are not defined in this class.
     */
    private String loginType;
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

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
