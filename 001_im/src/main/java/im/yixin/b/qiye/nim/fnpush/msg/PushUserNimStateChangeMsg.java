/*
 * Serializable bean holding one int nimState, exposed through a single getter and setter without
 * checks.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

public class PushUserNimStateChangeMsg implements Serializable {
    private int nimState;

    public int getNimState() {
        return this.nimState;
    }

    public void setNimState(int nimState) {
        this.nimState = nimState;
    }
}
