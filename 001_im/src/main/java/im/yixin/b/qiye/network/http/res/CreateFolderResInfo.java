/*
 * Wraps the list of CreateFileResInfo entries from the reply; getFiles returns null when setFiles
 * was never called, so callers must check.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of folder creation: the files created.
 */
public class CreateFolderResInfo implements Serializable {
    private List<CreateFileResInfo> files;

    public List<CreateFileResInfo> getFiles() {
        return files;
    }

    public void setFiles(List<CreateFileResInfo> files) {
        this.files = files;
    }
}
