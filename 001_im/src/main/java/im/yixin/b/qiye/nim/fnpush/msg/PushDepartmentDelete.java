/*
 * Data holder for a department removal push: the department id as a string and an update time as a
 * long.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

public class PushDepartmentDelete implements Serializable {
    private String deptId;
    private long updateTime;

    public String getDeptId() {
        return deptId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * The parameter name differs from the field name in case only; the value is stored as it is.
     */
    public void setDeptId(String deptid) {
        this.deptId = deptid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
