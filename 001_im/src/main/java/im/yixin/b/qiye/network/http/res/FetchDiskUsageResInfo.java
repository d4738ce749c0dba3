/*
 * Disk usage response, holding the total and used capacity as longs that stay 0 until set.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * 获取磁盘使用情况响应
 */
public class FetchDiskUsageResInfo implements Serializable {

    // 总容量
    long fullSize;

    // 已使用容量
    long useSize;

    public long getFullSize() {
        return fullSize;
    }

    public long getUseSize() {
        return useSize;
    }

    public void setFullSize(long fullSize) {
        this.fullSize = fullSize;
    }

    public void setUseSize(long useSize) {
        this.useSize = useSize;
    }
}
