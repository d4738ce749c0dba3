/*
 * Holds an organisation's disk record: ids and name, space used against the maximum quota, the
 * largest single file allowed, two timestamps, a map of custom properties and a deleted flag. All
 * fields are plain values behind getters and setters. Remaining space is not stored; it would be
 * maxQuotaSpace minus fileSpace, so a quota of 1000 with 400 used leaves 600.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response;

import java.io.Serializable;
import java.util.Map;

public class GetOrgResInfo implements Serializable {
    private static final long serialVersionUID = 7522287985730032861L;

    /**
     * 组织ID
     */
    private String orgId;

    /**
     * 根目录拥有者
     */
    private String ownerId;

    /**
     * 组织名
     */
    private String orgName;

    /**
     * 已用空间
     */
    private long fileSpace;

    /**
     * 最大空间
     */
    private long maxQuotaSpace;

    /**
     * 最大单个文件大小
     */
    private long maxSingleFileSize;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 更新时间
     */
    private long lastUpdateTime;

    /**
     * 自定义属性
     */
    private Map<String, String> properties;

    /**
     * 是否删除
     */
    private boolean deleted;

    /**
     * Leaves properties null until setProperties runs, so getProperties can return null.
     */
    public GetOrgResInfo() {
        super();
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFileSpace() {
        return fileSpace;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getMaxQuotaSpace() {
        return maxQuotaSpace;
    }

    /**
     * A cap separate from maxQuotaSpace; nothing here compares a file size against either limit.
     */
    public long getMaxSingleFileSize() {
        return maxSingleFileSize;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it show up in this object.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setFileSpace(long fileSpace) {
        this.fileSpace = fileSpace;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMaxQuotaSpace(long maxQuotaSpace) {
        this.maxQuotaSpace = maxQuotaSpace;
    }

    public void setMaxSingleFileSize(long maxSingleFileSize) {
        this.maxSingleFileSize = maxSingleFileSize;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Keeps the passed map reference as is; later changes to that map are visible through
     * getProperties.
     */
    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }
}
