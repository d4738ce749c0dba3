/*
 * Bean of seven request values with plain getter and setter pairs and no validation or cross-field
 * logic, so account, email and mobile can all be set together or all be left null; nothing here
 * picks one of them.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of sending an SMS code.
 */
public class SendSmsCodeReqInfo implements Serializable {
    private String account;
    private String countryCode;
    private String email;
    private String mac;
    private String mobile;
    /**
     * msgType and type are two separate ints with no link between them; each reads as 0 until its
     * own setter is called.
     */
    private int msgType;
    private int type;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
