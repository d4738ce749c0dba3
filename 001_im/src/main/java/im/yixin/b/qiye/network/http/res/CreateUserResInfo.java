/*
 * Account data returned when a user is created: the account, email, user and company ids, company
 * type, a bind flag, several token strings and telephony (pbx) account fields. Every field is a
 * plain property with a getter and setter and no checks, so any missing field stays null or 0. No
 * method here ties the fields together or checks them.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * 创建用户响应数据模型
 * 
 */
public class CreateUserResInfo implements Serializable {
	
	private static final long serialVersionUID = -6428197260998346966L;

	/**
	 * 账号
	 */
	private String account;
	
	/**
	 * 企业id
	 */
	private long companyId;
	
	/**
	 * Integer code stored as received; nothing here maps its values.
	 */
	private int companyType;
	
	/**
	 * 邮箱
	 */
	private String email;

	/**
	 * Integer flag left at 0 if never set; callers compare the value themselves.
	 */
	private int hasBind;

	private String key2;

	/**
	 * The two token strings are stored as given, with no expiry or format check here.
	 */
	private String nimToken;
	
	/**
	 * The four pbx fields are independent strings; nothing here requires them to be set together.
	 */
	private String pbxExtPhone;
	private String pbxPhone;
	private String pbxUserId;
	private String pbxUserSeckey;
	
	private String tgtToken;
	
	/**
	 * 用户id
	 */
	private long uid;
	
	public String getAccount() {
		return account;
	}

	public long getCompanyId() {
		return companyId;
	}
	
	public int getCompanyType() {
		return companyType;
	}
	
	public String getEmail() {
		return email;
	}

	public int getHasBind() {
		return hasBind;
	}
	
	public String getKey2() {
		return key2;
	}

	public String getNimToken() {
		return nimToken;
	}
	
	public String getPbxExtPhone() {
		return pbxExtPhone;
	}

	public String getPbxPhone() {
		return pbxPhone;
	}
	
	public String getPbxUserId() {
		return pbxUserId;
	}
	
	public String getPbxUserSeckey() {
		return pbxUserSeckey;
	}

	public String getTgtToken() {
		return tgtToken;
	}
	
	public long getUid() {
		return uid;
	}


	public void setAccount(String account) {
		this.account = account;
	}
	
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	
	public void setCompanyType(int companyType) {
		this.companyType = companyType;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	public void setHasBind(int hasBind) {
		this.hasBind = hasBind;
	}
	
	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public void setNimToken(String nimToken) {
		this.nimToken = nimToken;
	}

	public void setPbxExtPhone(String pbxExtPhone) {
		this.pbxExtPhone = pbxExtPhone;
	}

	public void setPbxPhone(String pbxPhone) {
		this.pbxPhone = pbxPhone;
	}
	
	public void setPbxUserId(String pbxUserId) {
		this.pbxUserId = pbxUserId;
	}
	
	public void setPbxUserSeckey(String pbxUserSeckey) {
		this.pbxUserSeckey = pbxUserSeckey;
	}

	public void setTgtToken(String tgtToken) {
		this.tgtToken = tgtToken;
	}
	
	public void setUid(long uid) {
		this.uid = uid;
	}
	
}
