/*
 * Holds the server's reply to a login as a plain serializable bean: tokens, account identity,
 * company details, phone binding and verification flags, and PBX telephony credentials. Each field
 * is private and reached through its own getter and setter. The one accessor that does more than
 * return a field is isAccountProtect, which turns the integer protection flag into a boolean. No
 * method depends on another, so fields can be set and read in any order.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * 登录服务器返回信息
 */
public class LoginResInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets Java deserialization read previously stored instances only
     * while this value stays the same and the fields stay compatible; changing it makes old
     * serialized data fail to load.
     */
    private static final long serialVersionUID = 591773793719347377L;
    private int id;
    private String tgtToken;
    private String countryCode;
    private String key2;
    private String account;
    private String uid;
    private String nimToken;
    private String bindMobile;
    private String email;
    /**
     * The accessors for this field and isSendCodeFlag are isFirstLogin/setFirstLogin and
     * isSendCodeFlag/setSendCodeFlag, so bean-based mapping sees the properties as firstLogin and
     * sendCodeFlag rather than under the field names.
     */
    private boolean isFirstLogin;
    private boolean isSendCodeFlag;
    /**
     * Held as a String, so checks against the 0/1 values listed here must compare text such as "0"
     * rather than ints; it is null when never set.
     */
    private String ecpChannelType; // 0为主账号，1为子账号
    private int state;
    private long companyId;
    private int companyType;//客户类型（0试用,1免费,2商业）
    /**
     * A three-valued int; an unset field is 0, which under the mapping above reads as failure, so
     * a missing value and a reported failure look the same.
     */
    private int hasBind; //绑定结果(1成功,0失败,-1超时)
    private int needBind;//是否需要短信绑定（1需要,0不需要）
    private String pbxExtPhone; //pbx分机号
    private String pbxPhone; //pbx总机号
    private String pbxUserId; //pbx用户id
    private String pbxUserSeckey;//pbx用户密钥
    /**
     * A 1/0 int flag rather than a boolean, and unlike userProtectFlag it has no boolean helper
     * here, so callers compare it with 1 themselves.
     */
    private int callFlag; //是否拨打pbx：1是，0否
    private int userProtectFlag; //账号保护标识，1开启，0未开启
    /**
     * An instance made through the constructor and never given this value reports 2, the "no"
     * value, rather than the int default 0, which is not one of the listed values.
     */
    private int allowCreateDepartmentTeam = 2;//是否允许创建部门群1-是，2-否
    private boolean crmIsFirstLogin;

    public String getAccount() {
        return account;
    }

    public int getAllowCreateDepartmentTeam() {
        return allowCreateDepartmentTeam;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public int getCallFlag() {
        return callFlag;
    }

    public long getCompanyId() {
        return companyId;
    }

    public int getCompanyType() {
        return companyType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEcpChannelType() {
        return ecpChannelType;
    }

    public String getEmail() {
        return email;
    }

    public int getHasBind() {
        return hasBind;
    }

    public int getId() {
        return id;
    }

    public String getKey2() {
        return key2;
    }

    public int getNeedBind() {
        return needBind;
    }

    public String getNimToken() {
        return nimToken;
    }

    public String getPbxExtPhone() {
        return pbxExtPhone;
    }

    public String getPbxPhone() {
        return pbxPhone;
    }

    public String getPbxUserId() {
        return pbxUserId;
    }

    public String getPbxUserSeckey() {
        return pbxUserSeckey;
    }

    public int getState() {
        return state;
    }

    public String getTgtToken() {
        return tgtToken;
    }

    public String getUid() {
        return uid;
    }

    public int getUserProtectFlag() {
        return userProtectFlag;
    }

    /**
     * True only when userProtectFlag is exactly 1; the unset default 0 and any other number, such
     * as 2 or -1, give false.
     */
    public boolean isAccountProtect() {
        return userProtectFlag == 1;
    }

    public boolean isCrmIsFirstLogin() {
        return crmIsFirstLogin;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public boolean isSendCodeFlag() {
        return isSendCodeFlag;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAllowCreateDepartmentTeam(int allowCreateDepartmentTeam) {
        this.allowCreateDepartmentTeam = allowCreateDepartmentTeam;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setCallFlag(int callFlag) {
        this.callFlag = callFlag;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCrmIsFirstLogin(boolean crmIsFirstLogin) {
        this.crmIsFirstLogin = crmIsFirstLogin;
    }

    public void setEcpChannelType(String ecpChannelType) {
        this.ecpChannelType = ecpChannelType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public void setHasBind(int hasBind) {
        this.hasBind = hasBind;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public void setNeedBind(int needBind) {
        this.needBind = needBind;
    }

    public void setNimToken(String nimToken) {
        this.nimToken = nimToken;
    }

    public void setPbxExtPhone(String pbxExtPhone) {
        this.pbxExtPhone = pbxExtPhone;
    }

    public void setPbxPhone(String pbxPhone) {
        this.pbxPhone = pbxPhone;
    }

    public void setPbxUserId(String pbxUserId) {
        this.pbxUserId = pbxUserId;
    }

    public void setPbxUserSeckey(String pbxUserSeckey) {
        this.pbxUserSeckey = pbxUserSeckey;
    }

    public void setSendCodeFlag(boolean sendCodeFlag) {
        isSendCodeFlag = sendCodeFlag;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTgtToken(String tgtToken) {
        this.tgtToken = tgtToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserProtectFlag(int userProtectFlag) {
        this.userProtectFlag = userProtectFlag;
    }
}
