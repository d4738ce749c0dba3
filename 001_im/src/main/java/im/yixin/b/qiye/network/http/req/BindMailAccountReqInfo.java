/*
 * Serializable holder for three strings: email, activeCode and mac. There are no defaults, so
 * every field is null until its setter runs.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 邮箱绑定接口
 */
public class BindMailAccountReqInfo implements Serializable {

    private String email;

    private String activeCode;

    private String mac;

    public String getActiveCode() {
        return activeCode;
    }

    public String getEmail() {
        return email;
    }

    public String getMac() {
        return mac;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
