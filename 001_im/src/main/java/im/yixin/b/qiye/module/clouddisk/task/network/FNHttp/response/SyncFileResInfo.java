package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response;

import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;

import java.io.Serializable;

/** A list of files (the reply of sync and list-roots). */
public class SyncFileResInfo implements Serializable {
    private java.util.List<TeamFileMeta> fileList;

    public java.util.List<TeamFileMeta> getFileList() {
        return fileList;
    }

    public void setFileList(java.util.List<TeamFileMeta> fileList) {
        this.fileList = fileList;
    }
}
