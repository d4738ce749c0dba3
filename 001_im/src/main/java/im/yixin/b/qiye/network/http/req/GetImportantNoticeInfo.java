/*
 * Request body of the important notices, carrying only a uid string that is null until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the important notices.
 */
public class GetImportantNoticeInfo implements Serializable {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
