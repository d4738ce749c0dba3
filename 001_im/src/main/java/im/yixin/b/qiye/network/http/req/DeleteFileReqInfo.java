/*
 * Request body naming the disk file to delete by its string id, which the constructor sets and the
 * setter can change later.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of deleting a disk file.
 */
public class DeleteFileReqInfo implements Serializable {
    private String fileId;

    public DeleteFileReqInfo(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
