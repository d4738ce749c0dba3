package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of a team QR code.
 */
public class GetQRCodeReqInfo implements Serializable {
    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
