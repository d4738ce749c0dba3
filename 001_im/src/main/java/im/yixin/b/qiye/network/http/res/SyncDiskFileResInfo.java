package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a disk sync: the files changed since the last sync.
 */
public class SyncDiskFileResInfo implements Serializable {
    private List<CreateFileResInfo> files;

    public List<CreateFileResInfo> getFiles() {
        return files;
    }

    public void setFiles(List<CreateFileResInfo> files) {
        this.files = files;
    }
}
