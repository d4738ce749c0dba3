/*
 * Wraps one nickName string; the setter stores the value as given, null or empty included.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the nickname change.
 */
public class UpdateNickReqInfo implements Serializable {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
