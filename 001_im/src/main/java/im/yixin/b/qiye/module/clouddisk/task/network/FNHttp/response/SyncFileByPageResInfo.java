/*
 * Holds one page of synced entries: a list of TeamFileMeta values, a last update time, a truncated
 * flag and the id of the last entry. getLastEntryIdIfHasNext folds the flag and the id into one
 * cursor for the next page request.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response;

import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;

import java.io.Serializable;
import java.util.List;

public class SyncFileByPageResInfo implements Serializable {
    private static final long serialVersionUID = -4923728335364726968L;

    private long   lastUpdateTime;
    private long lastEntryId;   //截断的话，就用此来同步
    private boolean truncated;
    /**
     * May be null if never set; nothing here swaps in an empty list.
     */
    private List<TeamFileMeta> values;

    public SyncFileByPageResInfo()
    {
        super();
    }

    public long getLastEntryId() {
        return lastEntryId;
    }

    /**
     * Returns lastEntryId only while truncated is true, otherwise 0. A page with truncated true
     * and lastEntryId 57 gives 57; the same page with truncated false gives 0, so 0 means there is
     * no further page.
     */
    public long getLastEntryIdIfHasNext()
    {
        if(truncated)
        {
            return lastEntryId;
        }
        else
        {
            return 0;
        }

    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<TeamFileMeta> getValues() {
        return values;
    }

    public boolean isTruncated() {
        return truncated;
    }

    public void setLastEntryId(long lastEntryId) {
        this.lastEntryId = lastEntryId;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    public void setValues(List<TeamFileMeta> values) {
        this.values = values;
    }
}
