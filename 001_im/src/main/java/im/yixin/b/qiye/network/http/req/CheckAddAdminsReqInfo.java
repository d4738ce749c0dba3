/*
 * Serializable holder that pairs a tid string with an int count. The tid is null until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 群成员检查邀请校验的账号长度
 */

public class CheckAddAdminsReqInfo implements Serializable {
    private static final long serialVersionUID = -6979259959517063685L;

    private String tid;

    /**
     * This is a plain int, so an unset count reads as 0 rather than null.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public String getTid() {
        return tid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
