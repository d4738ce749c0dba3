/*
 * Serializable request with a QR code type and a mac. Both fields are public, so code can read or
 * write them directly as well as through the getters and setters.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class WebConfirmLoginReqInfo implements Serializable {
    private static final long serialVersionUID = 4798123640263570910L;

    /**
     * 二维码类型
     */
    public String qrcodeType;

    public String mac;

    public String getMac() {
        return mac;
    }

    public String getQrcodeType() {
        return qrcodeType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setQrcodeType(String qrcodeType) {
        this.qrcodeType = qrcodeType;
    }
}
