/*
 * Bean of three values, type, phoneNumber and mac, with plain accessors and no checks; a type
 * never set reads as 0, while unset strings read as null.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of sending a binding code.
 */
public class SendBindCodeReqInfo implements Serializable {
    private int type;
    private String phoneNumber;
    private String mac;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
