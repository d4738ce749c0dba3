/*
 * Serializable holder of a phone number with an auth code, a mac and two int selectors, type and
 * mobile2Type. Four fields are package-private and can be assigned directly within the package.
 * mobile2Type is private and reachable only through its accessors. Both ints are 0 until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class VerifyBindReqInfo implements Serializable {

    String phoneNumber;
    String authCode;
    int type;
    String mac;
    private int mobile2Type;

    public String getAuthCode() {
        return authCode;
    }

    public String getMac() {
        return mac;
    }

    public int getMobile2Type() {
        return mobile2Type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getType() {
        return type;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMobile2Type(int mobile2Type) {
        this.mobile2Type = mobile2Type;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setType(int type) {
        this.type = type;
    }
}
