/*
 * Carries the fields of a request that creates a file or folder entry in a group: the entry name,
 * the parent folder id, an upload id, a folder flag and an overwrite flag. Callers fill it only
 * through the setters. No setter checks its input, so a null name or upload id is stored as given.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

import java.io.Serializable;

public class CreateFileMetaReqInfo extends CloudDiskReqInfo implements  Serializable{


    /**
     * Fixed so that serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 5010873963742854151L;

    /**
     * Group id the request targets; it stays null until setGroupId is called.
     */
    private String groupId;
    /**
     * 名称
     */
    private String name;

    /**
     * 父节点ID
     */
    private long parentId;

    /**
     * 文件上传ID
     */
    private String transmitId;

    /**
     * 是否覆盖
     * 取值范围：
     * true:覆盖
     * false:不覆盖
     */
    private boolean overwrite = false;
    /**
     * 目录
     * 取值范围：
     * true:目录
     * false:文件
     */
    private boolean dir;

    /**
     * Leaves overwrite and dir false, parentId 0, and name, groupId and transmitId null until the
     * setters run.
     */
    public CreateFileMetaReqInfo()
    {
        super();
    }

    public String getGroupId() {
        return groupId;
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

    public boolean isDir() {
        return dir;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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
