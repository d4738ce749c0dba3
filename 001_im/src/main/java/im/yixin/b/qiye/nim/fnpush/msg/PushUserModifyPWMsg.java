/*
 * Serializable bean carrying a uid string, an int client, an int flag and a long timetag for one
 * pushed user event, with plain accessors and no validation.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

public class PushUserModifyPWMsg implements Serializable {
    /**
     * An explicit serialVersionUID pins the Java serialization identity, so stored or sent
     * instances stay compatible across rebuilds.
     */
    private static final long serialVersionUID = 9202431348191551662L;
    private int client;
    private int flag;
    private long timetag;
    private String uid;

    public int getClient() {
        return this.client;
    }

    public int getFlag() {
        return this.flag;
    }

    public long getTimetag() {
        return this.timetag;
    }

    public String getUid() {
        return this.uid;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
