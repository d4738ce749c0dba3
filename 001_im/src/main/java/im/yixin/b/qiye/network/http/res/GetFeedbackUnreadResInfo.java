package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of the feedback unread query.
 */
public class GetFeedbackUnreadResInfo implements Serializable {
}
