package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of removing the mobile binding.
 */
public class RemoveMobileReqInfo implements Serializable {
    private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
