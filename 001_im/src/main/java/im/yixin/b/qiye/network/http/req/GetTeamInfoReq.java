package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of a team query.
 */
public class GetTeamInfoReq implements Serializable {
    private int teamId;

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }
}
