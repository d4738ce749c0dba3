/*
 * Wraps one phoneNumber string; the setter does no format check, so any text, null included, is
 * stored.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the fixed-phone check.
 */
public class VerifyFixPhoneReqInfo implements Serializable {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
