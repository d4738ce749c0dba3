/*
 * Data holder for a feed's body: its image list, text and URL summary. TSFeed fills it either by
 * JSON-parsing its raw content or by taking one built directly by FeedDraft.toTSFeed.
 */
package im.yixin.b.qiye.module.teamsns.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态内容，由images、text和urlshare组成
 */
public class FeedContent implements Serializable {

    private ArrayList<ResImage> images; // 动态的图片列表
    private String text;// 动态的文本描述

    private UrlShare urlshare;// URL摘要

    public ArrayList<ResImage> getImages() {
        return images;
    }

    public String getText() {
        return text;
    }

    public UrlShare getUrlshare() {
        return urlshare;
    }

    public void setImages(ArrayList<ResImage> images) {
        this.images = images;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrlshare(UrlShare urlshare) {
        this.urlshare = urlshare;
    }


}
