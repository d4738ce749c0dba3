package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

/**
 * Push body of a change in the company contact list: type tells which lists changed; flag 1 asks for a full department reload.
 */
public class PushContactListChange implements Serializable {
    private int flag;
    private int type;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
