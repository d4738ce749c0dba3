/*
 * Holds one item's title, image, app id and mobile URL as plain strings, stored and returned
 * unchanged.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class ItemInfo implements Serializable {

    private String title;

    private String img;

    private String appId;

    /**
     * Kept as a raw string. Nothing here checks that it is a well-formed URL.
     */
    private String mobileUrl;

    public String getAppId() {
        return appId;
    }

    public String getImg() {
        return img;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
