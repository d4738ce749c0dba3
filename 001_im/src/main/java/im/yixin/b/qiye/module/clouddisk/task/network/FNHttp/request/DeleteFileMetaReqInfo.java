/*
 * Holds the parameters for deleting one entry: its group, its file id and a last-update time, each
 * written through a setter.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

import java.io.Serializable;

public class DeleteFileMetaReqInfo extends CloudDiskReqInfo implements Serializable {

    private static final long serialVersionUID = -5535587530055035139L;
    private String groupId;
    private long lastUpdateTime;
    private long fileId;

    /**
     * Every field keeps its default until a setter runs: the group is null and the id and time are
     * zero.
     */
    public DeleteFileMetaReqInfo()
    {
        super();
    }

    public long getFileId() {
        return fileId;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
