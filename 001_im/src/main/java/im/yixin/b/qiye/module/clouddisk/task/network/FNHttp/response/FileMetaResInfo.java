/*
 * Holds the metadata of one entry in a group: ids, a folder flag, name, size, version, domain,
 * counts of children, subfolders and comments, creator, modifier and last updater, three
 * timestamps and a deleted flag. It is a plain bean with no logic. Each field has one getter and
 * one setter, and nothing links one field to another.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response;

import java.io.Serializable;

public class FileMetaResInfo implements Serializable {

    private static final long serialVersionUID = -296818728466282096L;
    /**
     * Group the entry belongs to; it has no initializer, so it stays null when never set.
     */
    private String groupId;
    /**
     * 文件ID
     */
    private long fileId;

    /**
     * 父目录
     */
    private long parentId = 0;


    /**
     * 类型
     * 取值范围：
     * true:目录
     * false:文件
     */
    private boolean dir;

    /**
     * 名称
     */
    private String name;

    /**
     * 大小
     */
    private long size = 0;

    /**
     * 乐观锁
     */
    private int version = 0;

    /**
     * 域
     */
    private int domain = 0;

    /**
     * 创建者
     */
    private String creator;

    /**
     * 修改者
     */
    private String modifier;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 更新时间
     */
    private long modifyTime;

    /**
     * 最后操作的用户
     */
    private String lastUpdater;

    /**
     * 最后操作的时间
     */
    private long lastUpdateTime;

    /**
     * 子文件总数
     */
    private long childrenNum;

    /**
     * 子目录总数
     */
    private long directoryNum;

    /**
     * 文件评论数量
     */
    private int commentsNum = 0;

    /**
     * 是否删除
     */
    private boolean deleted = false;

    /**
     * Leaves parentId, size, version, domain and commentsNum at their zero initializers and
     * deleted false. An object whose setters were never called for these fields reads them as zero
     * or false, not null.
     */
    public FileMetaResInfo() {

    }

    public long getChildrenNum() {
        return childrenNum;
    }

    public int getCommentsNum() {
        return commentsNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    /**
     * childrenNum and directoryNum are separate long counts; nothing here checks that one bounds
     * the other.
     */
    public long getDirectoryNum() {
        return directoryNum;
    }

    public int getDomain() {
        return domain;
    }

    public long getFileId() {
        return fileId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Kept apart from modifyTime; either may be set without the other.
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLastUpdater() {
        return lastUpdater;
    }

    public String getModifier() {
        return modifier;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public long getSize() {
        return size;
    }

    /**
     * The version number; an update can pass it to UpdateFileMetaReqInfo.setLocalVersion, whose
     * own default is -1 rather than 0.
     */
    public int getVersion() {
        return version;
    }

    /**
     * A deleted entry is still an object with this flag true; nothing in this class filters it
     * out.
     */
    public boolean isDeleted() {
        return deleted;
    }

    public boolean isDir() {
        return dir;
    }

    public void setChildrenNum(long childrenNum) {
        this.childrenNum = childrenNum;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public void setDirectoryNum(long directoryNum) {
        this.directoryNum = directoryNum;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLastUpdater(String lastUpdater) {
        this.lastUpdater = lastUpdater;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
