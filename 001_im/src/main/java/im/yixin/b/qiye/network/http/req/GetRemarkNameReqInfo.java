/*
 * Request body of the remark names, carrying lastUpdateTime as a raw long that is 0 until
 * setLastUpdateTime is called.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the remark names.
 */
public class GetRemarkNameReqInfo implements Serializable {
    private long lastUpdateTime;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
