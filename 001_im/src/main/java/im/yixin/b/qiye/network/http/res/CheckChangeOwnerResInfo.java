package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of the change-owner check.
 */
public class CheckChangeOwnerResInfo implements Serializable {
}
