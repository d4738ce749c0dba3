/*
 * Holds the parameters for changing an existing entry: the file id, plus a new name, parent
 * folder, upload id, overwrite flag and the version the entry was read at. Unlike the create
 * request, parentId and localVersion start at -1, so an untouched value stays apart from one set
 * to 0.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

import java.io.Serializable;

public class UpdateFileMetaReqInfo extends CloudDiskReqInfo implements Serializable {

    private static final long serialVersionUID = 447818200916917303L;
    private String groupId;
    /**
     * 名称
     */
    private String name;

    /**
     * 父目录
     */
    private long parentId = -1;

    /**
     * 文件ID
     */
    private long fileId;

    /**
     * 上传ID
     */
    private String transmitId = "";

    /**
     * 是否覆盖
     * 取值范围：
     * true:覆盖
     * false:不覆盖
     */
    private boolean overwrite = false;

    /**
     * entry所读的version(更新文件时)
     */
    private int localVersion = -1;
    /**
     * Besides the -1 defaults, transmitId starts as an empty string rather than null, overwrite
     * starts false, and fileId stays 0 until setFileId runs.
     */
    public UpdateFileMetaReqInfo()
    {
        super();
    }

    public long getFileId() {
        return fileId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getLocalVersion() {
        return localVersion;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public String getTransmitId() {
        return transmitId;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * FileMetaResInfo.getVersion supplies a version of the same kind, but that one defaults to 0,
     * not -1.
     */
    public void setLocalVersion(int localVersion) {
        this.localVersion = localVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setTransmitId(String transmitId) {
        this.transmitId = transmitId;
    }


}
