/*
 * Request body of a user query: a guid string and a list of user ids, both null until set, with
 * the list held by reference.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;
import java.util.List;

/**
 * Request body of a user query.
 */
public class GetUserInfoReqInfo implements Serializable {
    private String guid;
    private List<String> userIds;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
