package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of a file URL request.
 */
public class FetchFileUrlReqInfo implements Serializable {
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
