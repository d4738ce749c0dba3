/*
 * Represents one sticker from the user's collection, whose identity comes only from the server id.
 * Its fields are filled in two halves: update from a StickerItemResInfo or from another item
 * copies id, timestamps and state, while update from a CollectStickerInfoJsonModel or a JSON
 * string copies the image url, md5, size and extension. Equality, hashing and ordering all rest on
 * the id, and the name is derived as category plus id.
 */
package im.yixin.b.qiye.module.sticker.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import im.yixin.b.qiye.network.http.res.StickerItemResInfo;

public class StickerCollectionItem extends StickerItem implements Comparable<StickerCollectionItem> {

    /**
     * Starts empty rather than null so hashCode works before any update sets a real id.
     */
    private String id = "";

    private int width;

    private int height;

    private String url;

    private String suffix;

    private String md5;

    private long createTime;

    private long updateTime;

    /**
     * Defaults to 1 until a server record or another item supplies a state.
     */
    private int state = 1;

    public void update(@NonNull StickerItemResInfo info) {
        // The numeric server id is stored as text, and setId also refreshes the inherited name.
        setId(String.valueOf(info.getId()));
        setCreateTime(info.getCreateTime());
        setUpdateTime(info.getUpdateTime());
        setState(info.getState());
    }

    public void update(@NonNull CollectStickerInfoJsonModel info) {
        // A null model leaves the media fields untouched.
        if (info == null) {
            return;
        }

        setUrl(info.getImg());
        setMd5(info.getMd5());
        setHeight(info.getH());
        setWidth(info.getW());
        setSuffix(info.getExt());
    }

    public void update(String info) {
        // Blank text is ignored; otherwise fastjson parses it into a CollectStickerInfo whose data
        // part goes to the update overload matching its type, so only media fields change.
        if (TextUtils.isEmpty(info)) {
            return;
        }

        CollectStickerInfo sticker = JSON.parseObject(info, CollectStickerInfo.class);

        if (sticker != null) {
            update(sticker.getData());
        }
    }

    /**
     * Copies only timestamps and state; the id, url, md5, size and extension of this item stay as
     * they are.
     */
    public void update(@NonNull StickerCollectionItem item) {
        setCreateTime(item.getCreateTime());
        setUpdateTime(item.getUpdateTime());
        setState(item.getState());
    }

    public StickerCollectionItem() {
        // Every collected sticker carries the category "collection", which prefixes its name.
        setCategory("collection");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof StickerCollectionItem) {
            // Two items are equal when their ids match, whatever their timestamps or media fields.
            return TextUtils.equals(((StickerCollectionItem) obj).getId(), this.getId());
        }

        return false;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getName() {
        // Recomputed on each call, e.g. id "12" gives "collection12".
        return getCategory() + getId();
    }

    public int getState() {
        return state;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        // Depends only on id, matching equals.
        return id.hashCode() + 31;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
        // Keeps the stored base-class name in step with the id for code that reads it through the
        // parent.
        setName(getCategory() + getId());
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "StickerCollectionItem{" +
                "id='" + id + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", url='" + url + '\'' +
                ", suffix='" + suffix + '\'' +
                ", md5='" + md5 + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", state=" + state +
                '}';
    }

    // newer updateTime first; on equal updateTime, newer createTime last
    @Override
    public int compareTo(StickerCollectionItem right) {
        // Any item sorts before null.
        if (right == null) {
            return -1;
        }

        // Same id compares as 0 before timestamps are checked, agreeing with equals.
        if (TextUtils.equals(getId(), right.getId())) {
            return 0;
        } else if (getUpdateTime() != right.getUpdateTime()) {
            // Example: this updateTime 200 and right 100 give -1, so this item comes first.
            return getUpdateTime() < right.getUpdateTime() ? 1 : -1;
        } else if (getCreateTime() != right.getCreateTime()) {
            return getCreateTime() > right.getCreateTime() ? 1 : -1;
        } else {
            // Last tie breaker is plain string order of the ids.
            return String.valueOf(getId()).compareTo(String.valueOf(right.getId()));
        }
    }
}
