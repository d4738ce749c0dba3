/*
 * Plain serializable bean holding a collected sticker's fields, filled either through its setters
 * or in one step by init from an EmojiInfo.
 */
package im.yixin.b.qiye.module.sticker.model;

import im.yixin.b.qiye.network.http.res.EmojiInfo;

import java.io.Serializable;

/**
 * 收藏表情的信息模型
 */
public class CollectStickerInfoJsonModel implements Serializable {
    /**
     * ext holds the file suffix, as init takes it from EmojiInfo.getSuffix.
     */
    private String ext;
    private int h;
    private String id;
    private String img;
    private String md5;
    private String name;
    private int w;

    public String getExt() {
        return ext;
    }

    public int getH() {
        return h;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public int getW() {
        return w;
    }

    /**
     * Sets all seven fields from the EmojiInfo, mapping its suffix to ext and its url to img;
     * emoji must be non-null.
     */
    public void init(EmojiInfo emoji) {
        setExt(emoji.getSuffix());
        setImg(emoji.getUrl());
        setW(emoji.getW());
        setH(emoji.getH());
        setMd5(emoji.getMd5());
        setId(emoji.getId());
        setName(emoji.getName());
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setW(int w) {
        this.w = w;
    }

}
