/*
 * Message-card model for an app's helper message, filled either by a JSON deserializer through its
 * setters or by convertFromMsg from a QuestionAttachment. convertFromMsg copies the card's text,
 * form lines and both URLs and tags it with the message id. The two URL flags feed isNewOA, which
 * callers use to tell the newer card style apart.
 */
package im.yixin.b.qiye.network.http.res;

import android.text.TextUtils;

import im.yixin.app.qiye.module.session.extension.QuestionAttachment;

import java.io.Serializable;
import java.util.List;

public class AppAideInfo implements Serializable {

	private static final long serialVersionUID = 2887586929382575439L;

	protected String appId;

	protected String content;

    /**
     * Copies the message id and seven attachment fields. img, w, h, time, both URL flags and
     * originAppIdForTodo keep their defaults, so a card built here gives isNewOA() false. A null
     * attach throws NullPointerException at the first getter call.
     */
    public static AppAideInfo convertFromMsg(String msgId, QuestionAttachment attach) {
        AppAideInfo info = new AppAideInfo();
        info.setMsgId(msgId);
        info.setAppId(attach.getAppId());
        info.setHeadTitle(attach.getHeadTitle());
        info.setTitle(attach.getTitle());
        info.setContent(attach.getContent());
        info.setForm(attach.getForm());
        info.setMobileUrl(attach.getMobileUrl());
        info.setPcUrl(attach.getPcUrl());
        return info;
    }

	private List<String> form;

	protected int h;
	
	protected String headTitle;
	
	protected String img;

	private String mobileUrl;
	
	protected String msgId;

    /**
     * Read only as the value 1 in isNewOA; any other value, including the default 0, counts as
     * off.
     */
    private int needUrlTrans;
    private int needUrlEncode;

	private String pcUrl;
	
	private long time;
	
	protected String title;

	protected int w;

    private String originAppIdForTodo;
	
	public String getAppId() {
		return appId;
	}

	public String getContent() {
		return content;
	}
	
	public List<String> getForm() {
		return form;
	}
	
	public int getH() {
		return h;
	}
	
	public String getHeadTitle() {
		return headTitle;
	}
	
	public String getImg() {
		return img;
	}
	
	public String getMobileUrl() {
		return mobileUrl;
	}
	
	public String getMsgId() {
		return msgId;
	}

	public int getNeedUrlEncode() {
		return needUrlEncode;
	}

	public int getNeedUrlTrans() {
		return needUrlTrans;
	}

	public String getOriginAppIdForTodo() {
		return originAppIdForTodo;
	}

	public String getPcUrl() {
		return pcUrl;
	}
	
	public long getTime() {
		return time;
	}
	
	public String getTitle() {
		// Turns a null or empty title into "" so callers can use the result without a null check,
		// for example in a TextView.
		return TextUtils.isEmpty(title) ? "" : title;
	}
	
	public int getW() {
		return w;
	}

	public boolean isNewOA() {
		// True when either flag equals 1. For example, needUrlTrans 0 with needUrlEncode 1 gives
		// true, and 2 with 0 gives false.
		return getNeedUrlTrans() == 1 || getNeedUrlEncode() == 1;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setForm(List<String> form) {
		this.form = form;
	}
	
	public void setH(int h) {
		this.h = h;
	}

	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}
	
	public void setImg(String img) {
		this.img = img;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setNeedUrlEncode(int needUrlEncode) {
		this.needUrlEncode = needUrlEncode;
	}

	public void setNeedUrlTrans(int needUrlTrans) {
		this.needUrlTrans = needUrlTrans;
	}

	public void setOriginAppIdForTodo(String originAppIdForTodo) {
		this.originAppIdForTodo = originAppIdForTodo;
	}
	
	public void setPcUrl(String pcUrl) {
		this.pcUrl = pcUrl;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setW(int w) {
		this.w = w;
	}
	

}
