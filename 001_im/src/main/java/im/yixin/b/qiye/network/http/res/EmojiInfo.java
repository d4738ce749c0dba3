/*
 * Sticker or emoji record used for collected stickers, mapped to and from JSON with fastjson
 * annotations. init copies the sticker properties from an IStickerCollectionItem, and getName
 * builds a key by joining the category and the id.
 */
package im.yixin.b.qiye.network.http.res;

import com.alibaba.fastjson.annotation.JSONField;
import com.netease.service.sticker.IStickerCollectionItem;

import java.io.Serializable;

/**
 * 表情参数
 */
public class EmojiInfo implements Serializable {

	private static final long serialVersionUID = 2887586929382575439L;
	private String id;
	/**
	 * fastjson reads and writes this field under the JSON key "img" instead of "url".
	 */
	@JSONField(name = "img")
	private String url;
	/**
	 * Mapped to the JSON key "ext".
	 */
	@JSONField(name = "ext")
	private String suffix;
	private int w;
	private int h;
	private String md5;
	private long createTime;
	/**
	 * Excluded from fastjson output; getName does not read this field.
	 */
	@JSONField(serialize = false)
	private String name;
	/**
	 * Defaults to "collection" and is excluded from fastjson output, so it is not written into the
	 * JSON.
	 */
	@JSONField(serialize = false)
	private String category = "collection";
	private String extra;

	public String getCategory() {
		return category;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getExtra() {
		return extra;
	}

	public int getH() {
		return h;
	}

	public String getId() {
		return id;
	}

	public String getMd5() {
		return md5;
	}

	public String getName() {
		// Joins category and id with no separator. The default category "collection" with id "12"
		// gives "collection12", and a null id gives "collectionnull".
		return getCategory() + getId();
	}

	public String getSuffix() {
		return suffix;
	}

	public String getUrl() {
		return url;
	}

	public int getW() {
		return w;
	}

	/**
	 * Copies md5, create time, suffix, both dimensions, id and URL; name, category and extra keep
	 * their current values. A null item throws NullPointerException.
	 */
	public void init(IStickerCollectionItem item) {
		setMd5(item.getMd5());
		setCreateTime(item.getCreateTime());
		setSuffix(item.getSuffix());

		setH(item.getHeight());
		setId(item.getId());
		setW(item.getWidth());
		setUrl(item.getUrl());
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setH(int h) {
		this.h = h;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setW(int w) {
		this.w = w;
	}

	@Override
	public String toString() {
		return "EmojiInfo{" + "id='" + id + '\'' + ", url='" + url + '\'' + ", suffix='" + suffix + '\'' + ", w=" + w + ", h=" + h + ", md5='" + md5 + '\''
				+ ", createTime=" + createTime + ", name='" + name + '\'' + ", category='" + category + '\'' + '}';
	}
}
