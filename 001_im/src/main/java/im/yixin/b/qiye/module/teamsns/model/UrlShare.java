/*
 * Serializable bean for a shared link. create fills every field but img, which stays null until
 * setImg.
 */
package im.yixin.b.qiye.module.teamsns.model;

import java.io.Serializable;

/**
 * A shared link: its url, title, description and picture.
 */
public class UrlShare implements Serializable {
    private String url;
    private String title;
    private String desc;
    private String img;
    private String site;

    /**
     * The only way to set site, since site has a getter but no setter.
     */
    public static UrlShare create(String title, String desc, String site, String url) {
        UrlShare share = new UrlShare();
        share.title = title;
        share.desc = desc;
        share.site = site;
        share.url = url;
        return share;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSite() {
        return site;
    }
}
