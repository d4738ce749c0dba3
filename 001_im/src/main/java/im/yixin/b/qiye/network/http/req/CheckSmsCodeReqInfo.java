/*
 * Serializable holder for an SMS code check: the code, account, country code, mobile, mac and an
 * int type. It can be created empty and filled by setters. It can also be created through the
 * four-argument constructor, which sets validCode, countryCode, mobile and type but leaves account
 * and mac null.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 校验短信码请求类
 */

public class CheckSmsCodeReqInfo implements Serializable {

    /**
     * These fields have package access, so other classes in this package can read or write them
     * without the accessors.
     */
    String validCode;
    String account;
    String countryCode;
    String mobile;
    String mac;
    int type;

    /**
     * Java adds no default constructor once another is declared, so this empty one keeps a
     * no-argument way to create the object.
     */
    public CheckSmsCodeReqInfo() {

    }

    /**
     * The argument order is validCode, countryCode, mobile, type. Swapping the two middle strings
     * still compiles, so callers must keep this order.
     */
    public CheckSmsCodeReqInfo(String validCode, String countryCode, String mobile, int type) {
        this.validCode = validCode;
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMac() {
        return mac;
    }

    public String getMobile() {
        return mobile;
    }

    public int getType() {
        return type;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }
}
