/*
 * Serializable bean recording an int client, a long uid and a long updateTime for one pushed
 * event, with plain accessors.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

public class WorkpanelModifyMsg implements Serializable {
    private int client;
    /**
     * uid is a long here, whereas RemoveMobileMsg and PushUserModifyPWMsg keep uid as a String.
     */
    private long uid;
    private long updateTime;

    public int getClient() {
        return this.client;
    }

    public long getUid() {
        return this.uid;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
