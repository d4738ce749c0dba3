/*
 * Response data returned after logging in to an app, holding the bound phone number with its
 * country code, the user's nickname and an edit flag.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * 应用登录响应数据模型
 * 
 */
public class BizLoginResInfo implements Serializable {

	private static final long serialVersionUID = -1228650528548284803L;

	/**
	 * 手机号
	 */
	private String bindMobile;
	
	/**
	 * 国家码
	 */
	private String countryCode;
	
	/**
	 * Integer flag stored as received; no code here gives meaning to its values, so callers
	 * compare it themselves.
	 */
	private int isEdit;

	/**
	 * 用户昵称
	 */
	private String name;
	
	public String getBindMobile() {
		return bindMobile;
	}
	
	public String getCountryCode() {
		return countryCode;
	}

	public int getIsEdit() {
		return isEdit;
	}
	
	public String getName() {
		return name;
	}
	
	public void setBindMobile(String bindMobile) {
		this.bindMobile = bindMobile;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
	public void setIsEdit(int isEdit) {
		this.isEdit = isEdit;
	}
	
	public void setName(String name) {
		this.name = name;
	}

}
