/*
 * Serializable request naming a disk file and one permission entry on it by id; both longs are 0
 * until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 磁盘文件-删除权限
 */
public class RemovePermissionReqInfo implements Serializable{


    /**
     * 文件ID
     */
    long fileId;



    /**
     * 权限ID
     */
    long id;




    public long getFileId() {
        return fileId;
    }

    public long getId() {
        return id;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setId(long id) {
        this.id = id;
    }
}
