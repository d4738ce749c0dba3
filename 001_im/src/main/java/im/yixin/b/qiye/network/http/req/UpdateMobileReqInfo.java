/*
 * Serializable request to change the account's mobile number. It carries the number, its
 * validation code, a country code and a visibility flag that fastjson leaves out of the JSON it
 * writes.
 */
package im.yixin.b.qiye.network.http.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UpdateMobileReqInfo implements Serializable {
    private static final long serialVersionUID = 572862185673690885L;

    private String mobile;

    private String validCode;

    // 手机号是否可见，默认 0，不参与序列化
    @JSONField(serialize = false)
    private int isMobileVisible = 0;

    /**
     * Defaults to "86", so a caller who sets only mobile and validCode still sends a country code.
     * setCountryCode replaces it with whatever it is given, null included.
     */
    private String countryCode = "86";

    public String getCountryCode() {
        return countryCode;
    }

    public int getIsMobileVisible() {
        return isMobileVisible;
    }

    public String getMobile() {
        return mobile;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIsMobileVisible(int isMobileVisible) {
        this.isMobileVisible = isMobileVisible;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }
}
