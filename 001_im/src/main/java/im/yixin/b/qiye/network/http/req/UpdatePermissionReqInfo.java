/*
 * Serializable request that changes the role on one permission entry of a disk file: fileId and id
 * locate the entry, and roleType is the new role. All three are package-private primitives that
 * are 0 until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 磁盘文件-更新权限
 */
public class UpdatePermissionReqInfo implements Serializable{


    /**
     * 文件ID
     */
    long fileId;



    /**
     * 权限ID
     */
    long id;



    /**
     * 角色
     */
    int roleType;

    public long getFileId() {
        return fileId;
    }

    public long getId() {
        return id;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
