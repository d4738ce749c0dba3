/*
 * Wraps the list of friend requests. The list is null until setRequestList stores the given list
 * object.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

public class FriendsRequestListResInfo implements Serializable {
    private List<UIFriendsRequest> requestList;

    public List<UIFriendsRequest> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<UIFriendsRequest> requestList) {
        this.requestList = requestList;
    }
}
