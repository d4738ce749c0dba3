/*
 * Request body of the change-owner check, carrying only the target user's int id, which is 0 until
 * set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the change-owner check.
 */
public class CheckChangeOwnerReqInfo implements Serializable {
    private int toUserId;

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }
}
