/*
 * Holds the user's friend groups together with a modifyTime. Both are plain stored values, and
 * groups stays null until setGroups is called.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

import app.model.FriendGroup;

public class GetFriendsListResInfo implements Serializable {

    private List<FriendGroup> groups;
    /**
     * A primitive long, so it reads 0 when never set.
     */
    private long modifyTime;

    public List<FriendGroup> getGroups() {
        return groups;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setGroups(List<FriendGroup> groups) {
        this.groups = groups;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
