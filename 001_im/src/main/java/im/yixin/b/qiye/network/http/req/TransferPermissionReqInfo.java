/*
 * Serializable request to change or add a permission on a disk file. fileId and id name the file
 * and the permission entry, while scopeType and scopeValue describe the scope of the grant. The
 * longs and the int are 0 until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 磁盘文件-变更和新增权限
 */
public class TransferPermissionReqInfo implements Serializable{

    /**
     * 文件ID
     */
    long fileId;


    /**
     * 权限配置ID
     */
    long id;



    /**
     * 授权范围类型
     */
    int scopeType;



    /**
     * The scope target as a string, read together with scopeType; null until setScopeValue.
     */
    String  scopeValue;


    public long getFileId() {
        return fileId;
    }

    public long getId() {
        return id;
    }

    public int getScopeType() {
        return scopeType;
    }

    public String getScopeValue() {
        return scopeValue;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setScopeType(int scopeType) {
        this.scopeType = scopeType;
    }

    public void setScopeValue(String scopeValue) {
        this.scopeValue = scopeValue;
    }
}
