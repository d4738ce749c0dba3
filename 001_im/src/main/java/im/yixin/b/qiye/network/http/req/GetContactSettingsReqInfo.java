/*
 * Request body of the contact settings, holding one int type whose values are not defined here.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the contact settings.
 */
public class GetContactSettingsReqInfo implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
