/*
 * Serializable holder for one long bizType, which is 0 until set. CreateFolderReqInfo stores a
 * field of the same name as an int.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 查询磁盘空间使用情况
 */
public class FetchDiskUsageReqInfo implements Serializable {

    long bizType;

    public long getBizType() {
        return bizType;
    }

    public void setBizType(long bizType) {
        this.bizType = bizType;
    }
}
