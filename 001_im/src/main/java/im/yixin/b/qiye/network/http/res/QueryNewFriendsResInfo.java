/*
 * Wraps the server's list of new-friend entries as UINewFriends items; the list is null until set.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

public class QueryNewFriendsResInfo implements Serializable {

    private List<UINewFriends> result;

    public List<UINewFriends> getResult() {
        return result;
    }

    public void setResult(List<UINewFriends> result) {
        this.result = result;
    }
}
