/*
 * Request body naming the company whose config is wanted by its string id, which is null until
 * setCompanyId is called.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the company config.
 */
public class GetCompanyConfigReqInfo implements Serializable {
    private String companyId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
