/*
 * Describes one system emoji from a category list and converts it into a StickerCollectionItem so
 * it can be handled like a collected sticker. compareTo orders emojis by ascending sort, which
 * EmojiCategory.sortExList relies on after filtering by state.
 */
package im.yixin.b.qiye.module.sticker.model;

import java.io.Serializable;

import app.util.Md5Utils;

public class Emoji implements Serializable, Comparable<Emoji> {
    public static final int STATE_NORMAL = 1;
    public static final int STATE_DELETE = 2;
    /**
     * Fixed width and height given to every converted sticker, since the emoji itself carries no
     * size.
     */
    private static final int IMAGE_SIZE = 230;
    private long eid;
    private String slogo;
    private String blogo;
    private long updateTime;
    private int sort;
    private int state;

    @Override
    public int compareTo(Emoji another) {
        // Ascending by sort: sort 3 against sort 5 gives -2, so the first emoji comes first.
        return sort - another.sort;
    }

    public StickerCollectionItem convertEmojiToSticker(String systemCategory) {
        StickerCollectionItem sticker = new StickerCollectionItem();
        sticker.setId(String.valueOf(eid));
        sticker.setState(STATE_NORMAL);
        sticker.setUpdateTime(updateTime);
        // Creation time reuses updateTime because the emoji has no creation time of its own; id
        // and name both become the eid as text.
        sticker.setCreateTime(updateTime);
        sticker.setUrl(blogo);
        // The md5 is taken over the bytes of the blogo URL string in the platform default charset,
        // not over the image, so the same URL always gives the same md5; blogo must be non-null.
        sticker.setMd5(Md5Utils.md5OfBytes(blogo.getBytes()));
        sticker.setWidth(IMAGE_SIZE);
        sticker.setHeight(IMAGE_SIZE);
        sticker.setSuffix("jpg");
        sticker.setName(String.valueOf(eid));
        sticker.setCategory(systemCategory);
        sticker.setSystemEmoji(true);
        return sticker;
    }
    
    public String getBlogo() {
        return blogo;
    }

    public long getEid() {
        return eid;
    }

    public String getSlogo() {
        return slogo;
    }

    public int getSort() {
        return sort;
    }

    public int getState() {
        return state;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setBlogo(String blogo) {
        this.blogo = blogo;
    }

    public void setEid(long eid) {
        this.eid = eid;
    }

    public void setSlogo(String slogo) {
        this.slogo = slogo;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
