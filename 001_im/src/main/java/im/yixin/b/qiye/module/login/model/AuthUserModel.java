/*
 * Plain serializable holder for a user's name, an int edit flag, a country code and a bound mobile
 * number, with one getter and setter per field and no checks; unset fields stay null or 0.
 */
package im.yixin.b.qiye.module.login.model;

import java.io.Serializable;

public class AuthUserModel implements Serializable {

    /**
     * Pinned so that serialized copies still load after compatible changes to this class; changing
     * the value makes older serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 1121853936586569435L;
    private String name;
    private int isEdit;
    private String countryCode;
    private String bindMobile;

    public String getBindMobile() {
        return bindMobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public String getName() {
        return name;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public void setName(String name) {
        this.name = name;
    }
}
