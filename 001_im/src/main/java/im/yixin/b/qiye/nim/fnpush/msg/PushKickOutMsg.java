package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

/**
 * Push body of a kick-out: type is the reason.
 */
public class PushKickOutMsg implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
