/*
 * Request body listing the user ids to look up as strings; the list is kept by reference and is
 * not copied.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;
import java.util.List;

/**
 * Request body of a batch user query.
 */
public class GetBatchUserInfoReqInfo implements Serializable {
    private List<String> userIds;

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
