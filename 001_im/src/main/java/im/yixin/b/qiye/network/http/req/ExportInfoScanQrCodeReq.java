package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the info export QR scan.
 */
public class ExportInfoScanQrCodeReq implements Serializable {
    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
