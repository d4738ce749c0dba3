/*
 * Serializable bean with a uid string, an int client and a long update time for one pushed event,
 * exposed through plain accessors.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

public class RemoveMobileMsg implements Serializable {
    private int client;
    private String uid;
    /**
     * The field and both accessors share the updateTIme spelling, and bean tooling pairs
     * getUpdateTIme with setUpdateTIme by that name.
     */
    private long updateTIme;

    public int getClient() {
        return this.client;
    }

    public String getUid() {
        return this.uid;
    }

    public long getUpdateTIme() {
        return this.updateTIme;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTIme(long updateTIme) {
        this.updateTIme = updateTIme;
    }
}
