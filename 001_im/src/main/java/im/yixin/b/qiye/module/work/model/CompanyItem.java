/*
 * Plain holder for one company's id, name and three lists: apps, banners and msgPassList, which
 * also holds AppItem entries. Setters keep the list references they are given, and getters return
 * them unchanged, or null if never set.
 */
package im.yixin.b.qiye.module.work.model;

import java.util.List;

/**
 * 公司item
 */
public class CompanyItem {
    private String companyId;
    private String name;
    private List<AppItem> appList;          // 应用列表
    private List<BannerBean> bannerList;    // banner列表
    /**
     * Uses the same AppItem type as appList, so its items can be ordered with AppItem.compareTo.
     */
    private List<AppItem> msgPassList;

    public List<AppItem> getAppList() {
        return appList;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public String getCompanyId() {
        return companyId;
    }

    public List<AppItem> getMsgPassList() {
        return msgPassList;
    }

    public String getName() {
        return name;
    }

    public void setAppList(List<AppItem> appList) {
        this.appList = appList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setMsgPassList(List<AppItem> msgPassList) {
        this.msgPassList = msgPassList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
