/*
 * Describes one work app entry: two ids, a name, logo, sort order, several URL strings, a
 * whitelist flag, a visibility flag and a redirect flag. The static copy method builds a new
 * instance from an existing one, and everything else is a plain accessor.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class WorkApp implements Serializable {
    private String appId;
    private String id;
    private String name;
    private String logo;
    private int sort;
    private String appUrl;
    private String pcUrl;
    private String manageUrl;
    private String stUrl;
    private String localUrl;

    private int whiteList;

    /**
     * Public, so it can be changed directly as well as through setVisible; it defaults to 0.
     */
    public int visible = 0;

    /**
     * Copies id, name, logo, appUrl, pcUrl, manageUrl, sort, stUrl, visible and needStRedirect
     * into a new object; appId, whiteList and localUrl are not copied, so the copy holds null, 0
     * and null for them. A null app throws NullPointerException at the first getter, and strings
     * are shared by reference rather than duplicated.
     */
    public static WorkApp copy(WorkApp app) {
        WorkApp copy = new WorkApp();
        copy.setId(app.getId());
        copy.setName(app.getName());
        copy.setLogo(app.getLogo());
        copy.setAppUrl(app.getAppUrl());
        copy.setPcUrl(app.getPcUrl());
        copy.setManageUrl(app.getManageUrl());
        copy.setSort(app.getSort());
        copy.setStUrl(app.getStUrl());
        copy.setVisible(app.getVisible());
        copy.setNeedStRedirect(app.getNeedStRedirect());
        return copy;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(int whiteList) {
        this.whiteList = whiteList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getManageUrl() {
        return manageUrl;
    }

    public void setManageUrl(String manageUrl) {
        this.manageUrl = manageUrl;
    }

    public String getStUrl() {
        return stUrl;
    }

    public void setStUrl(String stUrl) {
        this.stUrl = stUrl;
    }

    /**
     * 需要跳转
     */
    public int getNeedStRedirect() {
        return needStRedirect;
    }

    public void setNeedStRedirect(int needStRedirect) {
        this.needStRedirect = needStRedirect;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /**
     * Declared after the methods, which Java allows; like the other int fields it defaults to 0.
     */
    private int needStRedirect;


    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
