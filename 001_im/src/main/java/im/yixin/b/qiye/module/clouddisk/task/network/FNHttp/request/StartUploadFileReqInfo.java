/*
 * Holds the group id and the file size for a request that starts an upload. Both are set through
 * setters, and fileSize stays 0 if never set.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

import java.io.Serializable;

public class StartUploadFileReqInfo extends CloudDiskReqInfo implements Serializable {

    private static final long serialVersionUID = 3499660578284624781L;
    /**
     * Group the upload goes to; it is null until setGroupId is called.
     */
    private String groupId;

    /**
     * 文件大小
     */
    private long fileSize;

    public StartUploadFileReqInfo()
    {
        super();
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
