/*
 * Data for one news item from an app: the app id, title, description, image and mobile URL, all
 * kept as strings.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class BizNewsSingleInfo implements Serializable {

	private String appId;

	private String desc;
	
	private String img;
	
	private String mobileUrl;
	
	private String title;
	
	/**
	 * Plain getters and setters with no defaulting, so any field the response leaves out stays
	 * null.
	 */
	public String getAppId() {
		return appId;
	}

	public String getDesc() {
		return desc;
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

	public void setDesc(String desc) {
		this.desc = desc;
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
