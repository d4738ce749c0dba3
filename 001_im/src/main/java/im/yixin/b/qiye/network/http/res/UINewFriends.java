/*
 * Holds one user's nickname, email, name, boxed user id and a flag telling whether that user is
 * already a friend.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class UINewFriends implements Serializable{

	private String ecpNickName;

	private String email; //邮箱

	private boolean isAlreadyFriends; //是否是好友

	private String name; //名称

	private Integer userId; //用户id

	public String getEcpNickName() {
		return ecpNickName;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Boxes the primitive flag, so this never returns null and gives false when the flag was never
	 * set.
	 */
	public Boolean getIsAlreadyFriends() {
		return isAlreadyFriends;
	}

	public String getName() {
		return name;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setEcpNickName(String ecpNickName) {
		this.ecpNickName = ecpNickName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Unboxes its argument into the primitive field, so passing null throws NullPointerException.
	 */
	public void setIsAlreadyFriends(Boolean isAlreadyFriends) {
		this.isAlreadyFriends = isAlreadyFriends;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
