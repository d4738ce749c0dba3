package im.yixin.b.qiye.module.cloudstorage.model;

/** A row of a storage file list: a stored file or folder, or an upload still running. */
public interface FileItem {
    boolean isUpload();

    String getFileName();
}
