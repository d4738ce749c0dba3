/*
 * Holds the parameters of a paged sync request: a group id, a last update time, a last entry id
 * and a page limit. Compared with SyncFileReqInfo it adds lastEntryId, which can be taken from
 * SyncFileByPageResInfo.getLastEntryIdIfHasNext to ask for the next page.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

import java.io.Serializable;

public class SyncFileByPageReqInfo extends CloudDiskReqInfo implements Serializable {
    private static final long serialVersionUID = -6339262526392784872L;
    private String groupId;
    private long lastUpdateTime;
    /**
     * Zero when unset, the same value getLastEntryIdIfHasNext returns once a page is not
     * truncated.
     */
    private long lastEntryId;
    private int limit;

    public SyncFileByPageReqInfo()
    {
        super();
    }

    public String getGroupId() {
        return groupId;
    }

    public long getLastEntryId() {
        return lastEntryId;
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

    public void setLastEntryId(long lastEntryId) {
        this.lastEntryId = lastEntryId;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
