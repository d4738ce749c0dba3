package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of the add-admins check.
 */
public class CheckAddAdminsResInfo implements Serializable {
}
