package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of entering a team by QR code.
 */
public class EnterGroupByQRReqInfo implements Serializable {
}
