/*
 * Serializable holder for a companyId string and a long timetag, the same pair
 * GetDepartmentReqInfo has without its startId.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 获取企业信息
 */
public class GetInfoUserListReqInfo implements Serializable {
    /**
     * A fixed version id keeps the Java serialization id stable across edits to this class.
     */
    private static final long serialVersionUID = 7898117636068813975L;
    private String companyId;

    private long timetag;

    public String getCompanyId() {
        return companyId;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }
}
