/*
 * Carries the signed-in user's own account details as returned by the server: account and user
 * ids, real name and nickname, icon, signature, company name and several integer values. It is a
 * plain bean of getters and setters. The integers bits, state, userType and userProtectFlag are
 * returned exactly as set, with no interpretation in this class.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * 查询个人账号信息
 */

public class QueryUserSelfInfoEntity implements Serializable {

    private String account;
    /**
     * An int returned raw; this class reads no individual bits from it.
     */
    private int bits;
    private String companyName;
    private String icon;
    private String userId;
    private String name;
    private String nick;
    private String sign;
    private int state;
    private int userType;
    /**
     * Uses the same 1/0 meaning as the flag in LoginResInfo, but there is no boolean helper here,
     * so callers compare it with 1 themselves. An unset value is 0.
     */
    private int userProtectFlag; //账号保护标识，1开启，0未开启

    public String getAccount() {
        return account;
    }

    public int getBits() {
        return bits;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getSign() {
        return sign;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserProtectFlag() {
        return userProtectFlag;
    }

    public int getUserType() {
        return userType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBits(int bits) {
        this.bits = bits;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserProtectFlag(int userProtectFlag) {
        this.userProtectFlag = userProtectFlag;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
