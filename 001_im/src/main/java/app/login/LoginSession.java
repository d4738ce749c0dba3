/*
 * Mutable holder for the account being logged in. It is filled either from a user-validation
 * response or from stored preferences, and LoginManager reads it when saving credentials. reset
 * restores the same defaults the fields start with.
 */
package app.login;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.login.model.AuthUserModel;
import im.yixin.b.qiye.network.http.res.ValidUserResInfo;

/**
 * 描述：登录信息
 */
public class LoginSession {

    private static LoginSession instance;

    /**
     * Created on the first call, then reused; it is reset rather than replaced.
     */
    public static LoginSession getInstance() {
        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    public String account;//应用账号

    public String extraAccount;

    public String bindAccount;

    //第三方类型
    public int thirdParty = -1;

    //状态
    public int state = -1;

    public String userName;

    public AuthUserModel authUser;

    //是否要绑定已有手机号
    public int needBind = 1;

    /**
     * 登录方式
     */
    public int loginMode = 0;

    /**
     * 账号类型
     */
    public int accountType = 1;

    public void reset() {
        account = null;
        extraAccount = null;
        bindAccount = null;
        thirdParty = -1;
        state = -1;
        userName = null;
        authUser = null;
        needBind = 1;
        accountType = 1;
        loginMode = 0;
    }

    /**
     * A stored biz flag overrides the stored third type with 2, matching saveLoginInfo, which sets
     * biz exactly when thirdParty is 2. The results are also copied into AppCache.
     */
    public void loadFromPrefs() {
        account = AppPreferences.getAppAccount();
        thirdParty = AppPreferences.getThirdType();
        accountType = AppPreferences.getAccountType();
        if (AppPreferences.isBiz()) {
            thirdParty = 2;
        }
        AppCache.setAppAccount(account);
        AppCache.setThirdType(thirdParty);
    }

    /**
     * userName is updated only when the response carries a user, so a response without one keeps
     * the previous name.
     */
    public void updateFromResponse(ValidUserResInfo response) {
        account = response.getAccount();
        thirdParty = response.getThirdParty();
        state = response.getState();

        authUser = response.getUser();

        needBind = response.getNeedBind();
        accountType = response.getAccountType();
        if (response.getUser() != null) {
            userName = response.getUser().getName();
        }
    }
}
