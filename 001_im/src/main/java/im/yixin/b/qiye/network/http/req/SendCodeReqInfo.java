/*
 * Serializable holder of an email, a mac and an int type that are sent together. The fixed
 * serialVersionUID keeps Java-serialized copies compatible while the fields stay the same.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class SendCodeReqInfo implements Serializable{

    private static final long serialVersionUID = 5187119478009363441L;

    // mail
    private String email;

    private String mac;

    /**
     * No constant or check limits type, and it is 0 when never set.
     */
    private int type;

    public String getEmail() {
        return email;
    }

    public String getMac() {
        return mac;
    }

    public int getType() {
        return type;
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
