/*
 * Blacklist status of one user, keyed by user id and phone code, as found in a batch status query
 * response.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * 黑名单状态
 * 
 */
public class BlacklistStatus implements Serializable {

	private static final long serialVersionUID = -7938195382695930713L;

	private String ecpPhoneCode;
	
	/**
	 * Kept as a raw int with no helper here to interpret it, so callers compare the value
	 * themselves; it is 0 until set.
	 */
	private int inBlackList;

	private String userId;
	
	public String getEcpPhoneCode() {
		return ecpPhoneCode;
	}
	
	public int getInBlackList() {
		return inBlackList;
	}

	public String getUserId() {
		return userId;
	}
	
	public void setEcpPhoneCode(String ecpPhoneCode) {
		this.ecpPhoneCode = ecpPhoneCode;
	}
	
	public void setInBlackList(int inBlackList) {
		this.inBlackList = inBlackList;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
