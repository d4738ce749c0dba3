/*
 * Serializable bean holding a single int itState, set and read through one getter and setter with
 * no checks.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

public class PushUserITStateChangeMsg implements Serializable {
    private int itState;

    public int getItState() {
        return this.itState;
    }

    public void setItState(int itState) {
        this.itState = itState;
    }
}
