package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the account protection setting.
 */
public class SetAccountProtectReqInfo implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
