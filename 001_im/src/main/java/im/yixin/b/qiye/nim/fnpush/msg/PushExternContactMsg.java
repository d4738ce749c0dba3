/*
 * Data holder for an external contact push, made of an integer flag and a long update time, with
 * named constants for the two flag cases.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

public class PushExternContactMsg implements Serializable {
    public static final int TYPE_ADD = 0; // 批量更新
    public static final int TYPE_ALL = 1; // 全量拉取

    /**
     * Defaults to 0, which equals TYPE_ADD.
     */
    private int flag;
    private long updateTime;

    public int getFlag() {
        return flag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
