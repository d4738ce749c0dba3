/*
 * Request body of a QR code lookup: the code as a string and an int type whose values are not
 * defined in this class.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of a QR code lookup.
 */
public class GetQrCodeInfoReq implements Serializable {
    private int type;
    private String code;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
