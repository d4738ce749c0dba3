/*
 * Holds the parameters for fetching one entry: the group id, the file id and a version number,
 * each passed in through setters.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

import java.io.Serializable;

public class GetFileReqInfo extends CloudDiskReqInfo implements Serializable {
    private static final long serialVersionUID = -1134357115335732775L;

    private String groupId;
    private long fileId;
    /**
     * An int version that stays 0 when setVersion is never called.
     */
    private int version;

    public GetFileReqInfo()
    {
        super();
    }

    public long getFileId() {
        return fileId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getVersion() {
        return version;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
