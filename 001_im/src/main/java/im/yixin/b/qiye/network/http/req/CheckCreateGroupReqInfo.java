/*
 * Request body of the create-group check, carrying a single int count that starts at 0.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the create-group check.
 */
public class CheckCreateGroupReqInfo implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
