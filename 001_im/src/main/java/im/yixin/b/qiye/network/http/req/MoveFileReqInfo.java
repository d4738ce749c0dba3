/*
 * Serializable request to move or copy one disk file: fileId picks the file, operate picks the
 * action, and targetBizType with targetParentId pick the destination folder. The fields are
 * package-private, so code in this package can assign them without the setters, and every numeric
 * field is 0 until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 磁盘文件-移动请求
 */
public class MoveFileReqInfo implements Serializable{




    /**
     * 文件Id
     */
    long fileId;



    /**
     * 移动还是复制。
     */
    int operate;

    /**
     * 目录所在的业务类型
     */
    int targetBizType;

    /**
     * 复制or移动的文件夹ID
     */
    long targetParentId;

    public long getFileId() {
        return fileId;
    }

    public int getOperate() {
        return operate;
    }

    public int getTargetBizType() {
        return targetBizType;
    }

    public long getTargetParentId() {
        return targetParentId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setTargetBizType(int targetBizType) {
        this.targetBizType = targetBizType;
    }

    public void setTargetParentId(long targetParentId) {
        this.targetParentId = targetParentId;
    }
}
