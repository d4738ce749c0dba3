package im.yixin.b.qiye.module.work.model;

import java.io.Serializable;

/** A banner of the work tab: its picture and the page it opens. */
public class BannerBean implements Serializable {
    private String url;
    private String link;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
