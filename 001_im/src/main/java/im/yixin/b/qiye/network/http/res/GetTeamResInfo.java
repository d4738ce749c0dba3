package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of a team query.
 */
public class GetTeamResInfo implements Serializable {
}
