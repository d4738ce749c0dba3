/*
 * A serializable record of one cached web resource for an app: its id, app id, name, remote URL,
 * local copy, MD5, last update time and state. All fields are read and written through plain
 * accessors. The only derived value is the cache directory name, built from the app id and the
 * update time.
 */
package im.yixin.b.qiye.module.webview.cache.model;

import java.io.Serializable;

/**
 * 缓存资源
 */
public class WebCacheResource implements Serializable {

    private long id;
    private String appId;
    private String resourceName;
    private String resourceUrl;
    private String localUrl; //本地链接
    private String fileMd5;
    // 最后更新时间
    private long updateTime;

    // 缓存资源状态：1正常  2删除
    private int state;

    /**
     * These are the two values the state field is meant to hold: 1 for a normal entry and 2 for a
     * removed one.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_REMOVE = 2;

    /**
     * The directory name joins the app id and the update time with an underscore. For appId "a1"
     * and updateTime 5 it gives "a1_5", so a changed update time gives a new directory.
     */
    public String findWebAppCacheDir() {
        return String.format("%s_%d", appId, updateTime);
    }

    public String getAppId() {
        return appId;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public long getId() {
        return id;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public int getState() {
        return state;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // localUrl is left out of this text, so two records that differ only in their local copy
        // print the same.
        return "WebCacheResource{" +
                "id=" + id +
                ", appId='" + appId + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", updateTime=" + updateTime +
                ", state=" + state +
                '}';
    }
}
