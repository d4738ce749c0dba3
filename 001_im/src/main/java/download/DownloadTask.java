/*
 * Adapts a cloud-storage FileMetaData to DownloadItem so that DownloadManager can fetch it: the
 * remote URL, local path and size are read from the wrapped metadata on each call.
 */
package download;

import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;

/** A cloud-storage file fetched to its local path. */
public class DownloadTask implements DownloadItem {
    private final FileMetaData file;

    public DownloadTask(FileMetaData file) {
        this.file = file;
    }

    public FileMetaData getFile() {
        return file;
    }

    @Override
    public String getRemoteUrl() {
        return file.getDownloadUrl();
    }

    @Override
    public String getLocalUrl() {
        return file.getLocalPath();
    }

    @Override
    public long getSize() {
        return file.getSize();
    }
}
