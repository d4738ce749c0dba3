/*
 * Serializable holder for an account string and a loginType string with a preset value.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 查找邮箱绑定的手机
 */
public class FindPhoneReqInfo implements Serializable{

    private String account;

    /**
     * Every new instance starts with this preset. setLoginType may replace it, including with
     * null.
     */
    private String loginType = "ECP" ;

    public String getAccount (){

        return account;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
