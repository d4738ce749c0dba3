package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the feedback unread query.
 */
public class GetFeedbackUnreadReqInfo implements Serializable {
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
