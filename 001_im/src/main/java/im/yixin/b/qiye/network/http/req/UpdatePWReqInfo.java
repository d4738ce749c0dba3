/*
 * Serializable request to change a password, holding email, mac and the old and new password as
 * plain strings. The setters store exactly what they are given, with no trimming or checks.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class UpdatePWReqInfo implements Serializable {
    /**
     * Fixed so that serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = -3535663336545483778L;

    private String email;

    private String mac;

    private String newPw;

    private String oldPw;

    public String getEmail() {
        return email;
    }

    public String getMac() {
        return mac;
    }

    public String getNewPw() {
        return newPw;
    }

    public String getOldPw() {
        return oldPw;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNewPw(String newPw) {
        this.newPw = newPw;
    }

    public void setOldPw(String oldPw) {
        this.oldPw = oldPw;
    }
}
