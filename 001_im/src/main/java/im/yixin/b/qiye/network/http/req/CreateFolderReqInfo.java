/*
 * Serializable holder for creating folders. It holds an int bizType, the long id of the parent, an
 * int operate code, and one FolderItemReqInfo that can nest further folders. Fields have package
 * access and start at 0 or null.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class CreateFolderReqInfo implements Serializable {
    int bizType;
    long parentFileId;
    /**
     * This is the root of a FolderItemReqInfo tree; its folders list holds the child entries.
     */
    FolderItemReqInfo folder;
    int operate;

    public int getBizType() {
        return bizType;
    }

    public FolderItemReqInfo getFolder() {
        return folder;
    }

    public int getOperate() {
        return operate;
    }

    public long getParentFileId() {
        return parentFileId;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setFolder(FolderItemReqInfo folder) {
        this.folder = folder;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setParentFileId(long parentFileId) {
        this.parentFileId = parentFileId;
    }
}
