/*
 * Serializable holder for a companyId string and two longs, startId and timetag.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 企业通讯录列表
 */
public class GetDepartmentReqInfo implements Serializable {
    private String companyId;

    /**
     * startId and timetag are separate longs that read 0 until set. The class does not link one to
     * the other.
     */
    private long startId;

    private long timetag;

    public String getCompanyId() {
        return companyId;
    }

    public long getStartId() {
        return startId;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setStartId(long startId) {
        this.startId = startId;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }
}
