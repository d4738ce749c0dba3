/*
 * Serializable holder for an array of uid strings plus a companyId. The companyId is read from
 * AppPreferences once, when each instance is created, so a later change in preferences does not
 * reach an existing object.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

import app.preferences.AppPreferences;

/**
 * 获取用户的在离线状态
 */
public class GetUserStatusReqInfo implements Serializable {
    private static final long serialVersionUID = -6629795571574818282L;
    public static final int STATUS_ONOROFFLINE = 1;

    /**
     * Field initializers run before the constructor body, so companyId is already filled when the
     * constructor assigns uids.
     */
    private String companyId = AppPreferences.getCompanyId();

    public GetUserStatusReqInfo(String[] uids) {
        this.uids = uids;
    }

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
