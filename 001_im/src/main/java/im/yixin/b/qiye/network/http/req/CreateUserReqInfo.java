/*
 * Serializable holder for the account, contact, password and activation fields of a new user; all
 * are strings except the Integer isMobileVisible. Fields can be set one by one, or the static
 * build method can fill them. build copies a Contact's email, mobile, name and position and, when
 * its flag is true, also its bind mobile, visibility and country code. Fields that build does not
 * touch stay null for the caller to set, such as account, password, department, mac, loginType,
 * validCode and activeCode.
 */
package im.yixin.b.qiye.network.http.req;

import im.yixin.b.qiye.module.contact.model.Contact;

import java.io.Serializable;

/**
 * 创建用户
 */
public class CreateUserReqInfo implements Serializable {
    private static final long serialVersionUID = 799671314698633218L;

    private String account;

    /**
     * 输入的邮箱帐号
     */
    private String email;

    /**
     * 输入的手机
     */
    private String mobile;

    /**
     * 输入的部门名称
     */
    private String department;

    /**
     * 输入的姓名
     */
    private String name;

    /**
     * 输入的密码
     */
    private String password;

    /**
     * 机器id
     */
    private String mac;

    /**
     * 登陆类型
     */
    private String loginType;

    /**
     * 验证码
     */
    private String validCode;
    /**
     * 企业激活码
     */
    private String activeCode;

    /**
     * 密保手机
     */
    private String bindMobile;
    /**
     * 是否公开
     */
    private Integer isMobileVisible;
    /**
     * 地区所属码
     */
    private String countryCode;

    private String position;

    public String getAccount() {
        return account;
    }

    public String getActiveCode() {
        return activeCode;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDepartment() {
        return department;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the boxed Integer. Null means the value was never set, or build ran with activeFlag
     * false.
     */
    public Integer getIsMobileVisible() {
        return isMobileVisible;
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

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPosition() {
        return position;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsMobileVisible(Integer isMobileVisible) {
        this.isMobileVisible = isMobileVisible;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    /**
     * Creates a new object on each call. The contact must be non-null, because its getters are
     * called straight away. When activeFlag is true, bindMobile, isMobileVisible and countryCode
     * come from the contact; when it is false, they are set to null.
     */
    public static CreateUserReqInfo build(Contact contact, boolean activeFlag) {
        CreateUserReqInfo req = new CreateUserReqInfo();
        // Email, mobile, name and position are copied on both paths, whatever the flag.
        req.setEmail(contact.getEmail());
        req.setMobile(contact.getMobile());
        req.setName(contact.getName());
        req.setPosition(contact.getPosition());
        // Example: a contact whose bind mobile is set still yields bindMobile null when activeFlag
        // is false, so those three fields carry contact data only on the true path.
        if (activeFlag) {
            req.setBindMobile(contact.getBindMobile());
            req.setIsMobileVisible(contact.getIsMobileVisible());
            req.setCountryCode(contact.getCountryCode());
        } else {
            // These assignments repeat the defaults of the new req object, so removing them would
            // not change what build returns.
            req.setBindMobile(null);
            req.setIsMobileVisible(null);
            req.setCountryCode(null);
        }
        return req;
    }
}
