/*
 * Serializable bean pairing an int state and an int type with a list of uids, so one message
 * carries a state and type for several users.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;
import java.util.ArrayList;

public class PushUserStateChangeMsg implements Serializable {
    private static final long serialVersionUID = 1062311286139475954L;
    private int state;
    private int type;
    private ArrayList<String> uids;

    public int getState() {
        return this.state;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this message;
     * it is null until setUids runs.
     */
    public ArrayList<String> getUids() {
        return this.uids;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUids(ArrayList<String> uids) {
        this.uids = uids;
    }
}
