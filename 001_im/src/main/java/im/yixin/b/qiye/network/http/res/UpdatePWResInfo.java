package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of a password change: the new key2.
 */
public class UpdatePWResInfo implements Serializable {
    private String key2;

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }
}
