/*
 * Holds a group id, a last update time and a limit for a sync request without a paging cursor. All
 * three start at null or 0 until their setters run.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

import java.io.Serializable;

public class SyncFileReqInfo extends CloudDiskReqInfo implements Serializable {
    private static final long serialVersionUID = 5801263984157306317L;

    private String groupId;
    private long lastUpdateTime;
    /**
     * An int cap with no range check; it is 0 if never set.
     */
    private int limit;

    public SyncFileReqInfo()
    {
        super();
    }

    public String getGroupId() {
        return groupId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getLimit() {
        return limit;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
