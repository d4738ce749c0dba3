package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of a folder permission request.
 */
public class FetchFolderPermissionReqInfo implements Serializable {
    private long folderId;

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }
}
