package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of a QR code request: the URL the code carries.
 */
public class QRCodeResInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
