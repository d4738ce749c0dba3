/*
 * Serializable pair of a guid and a mac string, set and read through plain accessors with no
 * checks; both stay null until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class InviteActiveReqInfo implements Serializable{

    private String guid;

    private String mac;

    public String getGuid() {
        return guid;
    }

    public String getMac() {
        return mac;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
