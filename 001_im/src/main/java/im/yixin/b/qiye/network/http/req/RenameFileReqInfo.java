/*
 * Plain bean holding the three values of a rename request, fileId, fileName and bizType; each
 * getter returns what its setter last stored, and fields never set keep Java defaults, 0 for the
 * two longs and null for fileName.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of renaming a disk file.
 */
public class RenameFileReqInfo implements Serializable {
    private long fileId;
    private String fileName;
    private long bizType;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getBizType() {
        return bizType;
    }

    public void setBizType(long bizType) {
        this.bizType = bizType;
    }
}
