/*
 * Serializable holder for an account, mobile, smsCode and mac, plus a loginType string. Only
 * loginType has a default; the other fields stay null until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 短信验证码登陆
 */

public class CodeLoginReqInfo implements Serializable {

    private static final long serialVersionUID = 2377961514715476709L;

    private String account;
    /**
     * Every new instance starts with this preset. setLoginType can replace it with any string,
     * including null.
     */
    private String loginType = "ECP";
    private String mobile;
    private String smsCode;
    private String mac;

    public String getAccount() {
        return account;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMac() {
        return mac;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
