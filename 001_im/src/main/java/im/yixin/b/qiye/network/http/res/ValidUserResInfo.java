/*
 * Carries the result of checking an account: the account string, a validity code, an account type,
 * several int flags, an email, the user model, a work number and a state code. Apart from needBind
 * and workNumber, which have initializers, every field starts at Java's default value and has a
 * getter and setter without checks.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.login.model.AuthUserModel;

import java.io.Serializable;

/**
 * 校验账户是否存在，返回用户信息类
 *
 */
public class ValidUserResInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after fields are added or removed.
     */
    private static final long serialVersionUID = -5856450408985448925L;
    private String account;
    private int isValid;
    private int accountType;
    private int thirdParty;
    private int isSend;
    private int needActive;
    private int isKolibri;
    private String email;
    /**
     * Null unless setUser is called.
     */
    private AuthUserModel user;
    /**
     * Starts at 1 rather than 0, so an object whose needBind is never set reports 1 from
     * getNeedBind.
     */
    private int needBind = 1;
    /**
     * Public with no getter or setter; callers read and write the field directly, and it stays
     * null until assigned.
     */
    public String workNumber = null;
    private int state;

    public String getAccount() {
        return account;
    }


    public int getAccountType() {
        return accountType;
    }

    public String getEmail() {
        return email;
    }

    public int getIsKolibri() {
        return isKolibri;
    }

    public int getIsSend() {
        return isSend;
    }

    public int getIsValid() {
        return isValid;
    }

    public int getNeedActive() {
        return needActive;
    }

    public int getNeedBind() {
        return needBind;
    }

    public int getState() {
        return state;
    }

    public int getThirdParty() {
        return thirdParty;
    }

    public AuthUserModel getUser() {
        return user;
    }

    public void setAccount(String account) {
        this.account = account;
    }


    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsKolibri(int isKolibri) {
        this.isKolibri = isKolibri;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setNeedActive(int needActive) {
        this.needActive = needActive;
    }

    public void setNeedBind(int needBind) {
        this.needBind = needBind;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThirdParty(int thirdParty) {
        this.thirdParty = thirdParty;
    }

    public void setUser(AuthUserModel user) {
        this.user = user;
    }
}
