/*
 * Serializable holder for a companyId string and an array of uid strings. The setter stores the
 * array reference and the getter returns that same reference.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class DesktopOnlineReqInfo implements Serializable {

    private String companyId;

    private String[] uids;

    public String getCompanyId() {
        return companyId;
    }

    public String[] getUids() {
        return uids;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUids(String[] uids) {
        this.uids = uids;
    }
}
