package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.work.model.CompanyItem;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of the work-app list: the apps per company.
 */
public class GetAppListResInfo implements Serializable {
    private List<CompanyItem> companys;

    public List<CompanyItem> getCompanys() {
        return companys;
    }

    public void setCompanys(List<CompanyItem> companys) {
        this.companys = companys;
    }
}
