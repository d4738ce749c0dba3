package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of resetting a team QR code.
 */
public class ResetQRCodeReqInfo implements Serializable {
    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
