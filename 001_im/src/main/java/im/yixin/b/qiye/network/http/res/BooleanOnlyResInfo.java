package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * A reply with no data of its own.
 */
public class BooleanOnlyResInfo implements Serializable {
}
