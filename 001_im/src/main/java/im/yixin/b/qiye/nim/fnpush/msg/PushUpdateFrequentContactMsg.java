/*
 * Carries one pushed frequent-contact update as a Serializable bean: a guid string, an int state
 * and client, and a long updateTime. Each value is stored and returned by plain accessors, with no
 * checks and no defaults beyond Java's zero and null.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

public class PushUpdateFrequentContactMsg implements Serializable {
    private int client;
    private String guid;
    private int state;
    private long updateTime;

    public int getClient() {
        return this.client;
    }

    public String getGuid() {
        return this.guid;
    }

    public int getState() {
        return this.state;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
