package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of removing a team group.
 */
public class TeamGroupRemoveReqInfo implements Serializable {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
