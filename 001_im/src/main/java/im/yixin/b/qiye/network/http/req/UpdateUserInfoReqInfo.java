/*
 * Bean of eight profile values, seven strings and the int sex, each with a plain getter and setter
 * and no checks or derived fields.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of a profile change.
 */
public class UpdateUserInfoReqInfo implements Serializable {
    private String name;
    private String icon;
    private String mobile;
    private String position;
    /**
     * sex is a primitive int, so unlike the string fields it can never be null and reads as 0 when
     * never set.
     */
    private int sex;
    private String signature;
    /**
     * extName and extValue are two separate strings stored independently; nothing ties a value to
     * a name, so setting one without the other is allowed.
     */
    private String extName;
    private String extValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public String getExtValue() {
        return extValue;
    }

    public void setExtValue(String extValue) {
        this.extValue = extValue;
    }
}
