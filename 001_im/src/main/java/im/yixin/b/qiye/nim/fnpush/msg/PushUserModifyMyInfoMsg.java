/*
 * Serializable bean for a pushed info change: the updateUid that made it, an int client and a long
 * timetag, all passed through plain accessors.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

public class PushUserModifyMyInfoMsg implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after a rebuild, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 6153642562891833358L;
    private int client;
    private long timetag;
    private String updateUid;

    public int getClient() {
        return this.client;
    }

    public long getTimetag() {
        return this.timetag;
    }

    public String getUpdateUid() {
        return this.updateUid;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public void setUpdateUid(String updateUid) {
        this.updateUid = updateUid;
    }
}
