/*
 * Blacklist entry for one target user as returned by the server, carrying the owner, status, phone
 * code, logo, name and timestamps. isBlack reads the status code, and convertToFriendsEntity turns
 * the entry into an EnterpriseUser for contact lists.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

import app.model.EnterpriseUser;

/**
 * 黑名单用户数据
 * 
 */
public class BlackListUserEntity implements Serializable {

	private static final long serialVersionUID = -8187655371913949431L;
	
	private long createTime;
	
	private String ecpPhoneCode;
	
	private String logo;
	
	private String ownerId;
	
	/**
	 * Status code read by isBlack; only the value 1 means blacklisted there.
	 */
	private int status;
	
	private String targetUserId;
	
	private long updateTime;
	
	private String userName;

	/**
	 * Builds a new EnterpriseUser from only targetUserId (as friend id), userName and logo.
	 * ownerId, status, ecpPhoneCode and both timestamps are not carried over, so callers needing
	 * them must read them from this entry.
	 */
	public EnterpriseUser convertToFriendsEntity() {
		EnterpriseUser u = new EnterpriseUser();
		u.setFriendId(this.targetUserId);
		u.setName(this.userName);
		u.setLogo(this.logo);
		return u;
	}

	public long getCreateTime() {
		return createTime;
	}
	
	public String getEcpPhoneCode() {
		return ecpPhoneCode;
	}

	public String getLogo() {
		return logo;
	}

	public String getOwnerId() {
		return ownerId;
	}
	
	public int getStatus() {
		return status;
	}

	public String getTargetUserId() {
		return targetUserId;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public boolean isBlack() {
		// Compares for exactly 1, so 0, 2 or any other code, including the default 0 of an unset
		// status, returns false.
		return this.status == 1;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setEcpPhoneCode(String ecpPhoneCode) {
		this.ecpPhoneCode = ecpPhoneCode;
	}
	
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
	}
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
