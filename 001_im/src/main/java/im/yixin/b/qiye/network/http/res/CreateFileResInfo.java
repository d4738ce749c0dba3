package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;

/**
 * A cloud-disk file or folder as the server describes it (type 0 is a folder); callers use it as
 * the FileMetaData it is.
 */
public class CreateFileResInfo extends FileMetaData {
}
