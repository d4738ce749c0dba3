/*
 * Serializable holder for a tid string and two ints, count and type. Both ints read 0 and tid
 * reads null until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 群组邀请存在扩展检查校验类型
 */

public class CheckAddMemberToGroupReqInfo implements Serializable {
    private static final long serialVersionUID = -1126854471688689143L;

    private String tid;

    private int count;

    /**
     * This field is added beside the tid and count pair that CheckAddAdminsReqInfo also has. No
     * range is enforced, so any int is stored.
     */
    private int type;

    public int getCount() {
        return count;
    }

    public String getTid() {
        return tid;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
