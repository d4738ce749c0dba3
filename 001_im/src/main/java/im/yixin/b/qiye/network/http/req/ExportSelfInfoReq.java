package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of exporting one's own info.
 */
public class ExportSelfInfoReq implements Serializable {
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
