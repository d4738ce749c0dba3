package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of the special-contact message fetch: the message attachment JSON.
 */
public class FetchSpecialContactMessageResInfo implements Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
