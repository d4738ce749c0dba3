/*
 * Serializable holder for an email and a mac string, both null until their setters run, with no
 * other state.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 获取邮箱激活状态
 */
public class GetUserActiveStatusReqInfo implements Serializable {

    private String email;
    private String mac;

    public String getEmail() {
        return email;
    }

    public String getMac() {
        return mac;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
