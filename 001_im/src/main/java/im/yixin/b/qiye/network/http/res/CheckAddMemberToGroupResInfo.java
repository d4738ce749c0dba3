package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of the add-member check.
 */
public class CheckAddMemberToGroupResInfo implements Serializable {
}
