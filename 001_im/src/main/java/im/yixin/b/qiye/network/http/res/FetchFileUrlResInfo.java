package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.cloudstorage.model.FileUrlData;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of a file URL request: download and preview URLs per file.
 */
public class FetchFileUrlResInfo implements Serializable {
    private List<FileUrlData> urls;

    public List<FileUrlData> getUrls() {
        return urls;
    }

    public void setUrls(List<FileUrlData> urls) {
        this.urls = urls;
    }
}
