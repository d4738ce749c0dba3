/*
 * Holds one permission entry that grants a file or directory to a scope, either a single contact
 * or a department. The file ID arrives in JSON under the key appValue. A new instance starts as a
 * contact scope in normal state with roleType 3, and setters fill in the rest. toString prints
 * only the entry ID and the file ID.
 */
package im.yixin.b.qiye.module.cloudstorage.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 权限元数据
 */
public class PermissionMetaData implements Serializable {
    //权限表ID
    long id;

    //文件或目录ID
    @JSONField(name = "appValue")
    String fileId;
    /**
     * Defaults to TYPE_CONTACT; the meaning of scopeValue and scopeName follows this type.
     */
    int scopeType = TYPE_CONTACT;
    //此范围内的所有对象是否有权限
    int scopeState = STATUS_NORMAL;
    /**
     * Starts at 3; this class defines no named constants for role values.
     */
    int roleType=3;
    //企业ID
    long companyId;
    //关联scope type的对象ID，如当type为2时部门ID，当type为1时，员工ID
    String scopeValue;
    //scope name type为1时则放置用户icon，type为2时则放置部门名称
    String scopeName;
    //创建者uid
    long creator;
    //最后编辑时间
    long updateTime;
    //创建时间
    long createTime;
    //更新者ID
    long updator;

    /**
     * Values for scopeType: TYPE_CONTACT means one employee and TYPE_DEPART means a department, as
     * the scopeValue comment describes.
     */
    public final static int TYPE_CONTACT = 1;
    public final static int TYPE_DEPART = 2;


    /**
     * Values for scopeState; STATUS_NORMAL is the default set above.
     */
    public final static int STATUS_NORMAL = 1;
    public final static int STATUS_REMOVE = 2;

    public long getId() {
        return id;
    }

    /**
     * fileId is a String here, while FileMetaData keeps its id as a long, so matching the two
     * needs a conversion.
     */
    public String getFileId() {
        return fileId;
    }

    public int getScopeType() {
        return scopeType;
    }

    public int getScopeState() {
        return scopeState;
    }

    public long getCompanyId() {
        return companyId;
    }

    public String getScopeValue() {
        return scopeValue;
    }

    public long getCreator() {
        return creator;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getScopeName() {
        return scopeName;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setScopeType(int scopeType) {
        this.scopeType = scopeType;
    }

    public void setScopeState(int scopeState) {
        this.scopeState = scopeState;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setScopeValue(String scopeValue) {
        this.scopeValue = scopeValue;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    public long getUpdator() {
        return updator;
    }

    public void setUpdator(long updator) {
        this.updator = updator;
    }

    @Override
    public String toString() {
        return "PermissionMetaData{" +
                "id=" + id +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
