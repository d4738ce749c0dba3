/*
 * Serializable bundle of the account, password and server URL list used for login, with plain
 * getters and setters.
 */
package app.sip;

import java.io.Serializable;
import java.util.List;

/**
 * 登录需要的数据：账号、密码及服务器url列表
 */
public class LoginConfig implements Serializable {

    private String account;

    private String password;

    /**
     * setUrls stores the caller's list reference, so later changes to that list show through
     * getUrls.
     */
    private List<String> urls;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
