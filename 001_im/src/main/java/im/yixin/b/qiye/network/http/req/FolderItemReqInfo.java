/*
 * Recursive Serializable node: each entry has a uuid, a fileName and an optional list of child
 * entries of the same type. A whole folder tree therefore fits in one object.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;
import java.util.List;

public class FolderItemReqInfo implements Serializable {
    String uuid;
    String fileName;
    /**
     * A null or empty list ends a branch. The setter stores the caller's list reference as given.
     */
    List<FolderItemReqInfo> folders;

    public String getFileName() {
        return fileName;
    }

    public List<FolderItemReqInfo> getFolders() {
        return folders;
    }

    public String getUuid() {
        return uuid;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolders(List<FolderItemReqInfo> folders) {
        this.folders = folders;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
