/*
 * Holds the phone fields returned for an account (account, phone code and two mobiles) together
 * with a role code, and answers yes/no questions about them. hasData only checks whether any of
 * the four strings is non-null. hasMobile and hasMobileExcept pass candidate strings through the
 * shared isMobile check, so a field that is set but is not a mobile number counts for hasData but
 * not for them. mobile2Type is stored and returned but no check here reads it.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.qiye.common.util.StringValidator;

import java.io.Serializable;

public class FindPhoneResInfo implements Serializable {
    private String ecpPhoneCode, account, ecpMobile1, ecpMobile2;
    private int mobile2Type;
    private int userType; // 角色：3：超级管理员

    /**
     * This is the only place where mobile validity is decided, so changing the rule here changes
     * both hasMobile and hasMobileExcept.
     */
    private boolean isMobile(String phone) {
        return StringValidator.isMobilePhone(phone);
    }

    public String getAccount() {
        return account;
    }

    public String getEcpMobile1() {
        return ecpMobile1;
    }

    public String getEcpMobile2() {
        return ecpMobile2;
    }

    public String getEcpPhoneCode() {
        return ecpPhoneCode;
    }

    public int getMobile2Type() {
        return mobile2Type;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * This is only a null test, so an empty string still counts as data.
     */
    public boolean hasData() {
        return this.account != null || this.ecpPhoneCode != null || ecpMobile1 != null || this.ecpMobile2 != null;
    }

    public boolean hasMobile() {
        return this.isMobile(this.account) || this.isMobile(this.ecpPhoneCode) || this.isMobile(this.ecpMobile1) || this.isMobile(this.ecpMobile2);
    }

    /**
     * @param hasEcpMobile2 为 true 时不检查 ecpMobile1，否则不检查 ecpMobile2
     */
    public boolean hasMobileExcept(boolean hasEcpMobile2) {
        // Example: if ecpMobile1 is the only valid mobile, passing true returns false and passing
        // false returns true.
        if(hasEcpMobile2){
            return this.isMobile(this.account) || this.isMobile(this.ecpPhoneCode) || this.isMobile(this.ecpMobile2);
        }else{
            return this.isMobile(this.account) || this.isMobile(this.ecpPhoneCode) || this.isMobile(this.ecpMobile1);
        }
    }

    public boolean isSuperAdmin() {
        // Any other value, including the default 0 for an unset role, returns false.
        return userType == 3;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setEcpMobile1(String ecpMobile1) {
        this.ecpMobile1 = ecpMobile1;
    }

    public void setEcpMobile2(String ecpMobile2) {
        this.ecpMobile2 = ecpMobile2;
    }

    public void setEcpPhoneCode(String ecpPhoneCode) {
        this.ecpPhoneCode = ecpPhoneCode;
    }

    public void setMobile2Type(int mobile2Type) {
        this.mobile2Type = mobile2Type;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
