package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of the desktop online query.
 */
public class DesktopOnlineUserResInfo implements Serializable {
}
