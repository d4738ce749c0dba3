/*
 * Serializable request to sync online-edited disk files. bizType and updateTime are longs that are
 * 0 until set. targetFileIds holds the file ids as one string rather than a list. All fields are
 * package-private.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 磁盘文件-更新在线文件编辑 请求
 */
public class SyncDiskFileReqInfo implements Serializable{



    /**
     * 业务类型
     */
    long bizType;

    /**
     * 文件ID
     */
    String targetFileIds;

    /**
     * 同步时间
     */
    long updateTime;

    public long getBizType() {
        return bizType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getTargetFileIds() {
        return targetFileIds;
    }

    public void setBizType(long bizType) {
        this.bizType = bizType;
    }

    public void setTargetFileIds(String targetFileIds) {
        this.targetFileIds = targetFileIds;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
