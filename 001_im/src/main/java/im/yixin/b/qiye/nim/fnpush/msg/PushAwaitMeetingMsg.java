/*
 * Data holder for a push about a scheduled meeting, with a conference id, an integer update state
 * and an update time kept as a string.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so a computed one applies and changes whenever the fields
 * change.
 */
public class PushAwaitMeetingMsg implements Serializable {
    private long confId;
    private int updateState;
    private String updateTime;

    public long getConfId() {
        return confId;
    }

    public int getUpdateState() {
        return updateState;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setConfId(long confId) {
        this.confId = confId;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
