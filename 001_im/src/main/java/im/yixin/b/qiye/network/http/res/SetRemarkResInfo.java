/*
 * Holds three values, a guid string, a remark string and a long update time, each with a plain
 * getter and setter that store and return the value unchanged, so null strings and 0 times pass
 * through without any check.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class SetRemarkResInfo implements Serializable {
    private String guid;
    private String remark;
    private long updateTime;

    public String getGuid() {
        return guid;
    }

    public String getRemark() {
        return remark;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
