/*
 * Wraps the list of users returned by a friend search, each a SearchFriendsEntity; the list is
 * null until set.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

public class SearchFriendsResInfo implements Serializable {

    private List<SearchFriendsEntity> userList; // 系统用户

    public List<SearchFriendsEntity> getUserList() {
        return userList;
    }

    public void setUserList(List<SearchFriendsEntity> userList) {
        this.userList = userList;
    }
}
