/*
 * Serializable request pairing a category id with a team id, both longs that stay 0 until set;
 * nothing checks how the two relate.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class TeamGroupAddReqInfo implements Serializable {

    private long categoryId;

    private long teamId;


    public long getCategoryId() {
        return categoryId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

}
