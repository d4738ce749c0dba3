/*
 * Holds an int type and a phoneNumber string with plain accessors; an unset type reads as 0 and an
 * unset phoneNumber as null.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of unbinding a phone.
 */
public class UnBindReqInfo implements Serializable {
    private int type;
    private String phoneNumber;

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
}
