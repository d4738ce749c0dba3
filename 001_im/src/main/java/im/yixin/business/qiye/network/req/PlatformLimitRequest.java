/*
 * Asks about a login limit: platformType starts at 1 and limit selects which limit kind is meant.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;

public class PlatformLimitRequest implements Serializable {
    private int platformType = 1; // 平台类型
    private int limit; // 限制类型：1：mac同时登录限制，2 桌面端最大登录数，3 移动端最大数，4 web端最大数

    public int getLimit() {
        return limit;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }
}
