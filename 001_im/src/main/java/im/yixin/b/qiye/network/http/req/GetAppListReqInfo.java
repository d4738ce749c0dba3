/*
 * Serializable holder for a userId of any Serializable type and a boxed Integer position.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 获取应用列表的请求类
 */

public class GetAppListReqInfo implements Serializable {

    private Serializable userId; // 用户id

    /**
     * This is a boxed Integer, so setPosition(null) is allowed and replaces the -1 default.
     */
    private Integer position = -1; // 标记工作台，领取安装列表

    public Integer getPosition() {
        return position;
    }

    public Serializable getUserId() {
        return userId;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setUserId(Serializable userId) {
        this.userId = userId;
    }
}
