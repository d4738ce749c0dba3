package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of a password reset.
 */
public class FindPWResInfo implements Serializable {
}
