/*
 * Serializable request holding an activation code together with its email, its mac and an int
 * type. Values are stored as given with no checks, type is 0 until set, and the fixed
 * serialVersionUID keeps serialized forms compatible.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class ValidCodeReqInfo implements Serializable{

    private static final long serialVersionUID = 392782248797463599L;

    // 激活码
    private String activeCode;

    // email
    private String email;

    // mac
    private String mac;

    private int type;

    public String getActiveCode() {
        return activeCode;
    }

    public String getEmail() {
        return email;
    }

    public String getMac() {
        return mac;
    }

    public int getType() {
        return type;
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

    public void setType(int type) {
        this.type = type;
    }
}
