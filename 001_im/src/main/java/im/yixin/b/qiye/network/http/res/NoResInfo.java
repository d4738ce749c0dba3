package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * The reply body of a request whose reply carries no data.
 */
public class NoResInfo implements Serializable {
}
