/*
 * Holds the target toUid as a primitive long, which reads as 0 until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of an urge.
 */
public class UrgeReqInfo implements Serializable {
    private long toUid;

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }
}
