package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the web app list.
 */
public class QueryWebListReqInfo implements Serializable {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
