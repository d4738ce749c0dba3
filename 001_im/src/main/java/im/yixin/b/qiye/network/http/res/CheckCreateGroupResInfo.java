/*
 * Result of a check before creating a group, carrying the largest member count per group and the
 * number of groups the user may create.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * 建群检查的返回
 * 
 */
public class CheckCreateGroupResInfo implements Serializable {
	
	private static final long serialVersionUID = -8096469520400879755L;
	
	/**
	 * 群成员个数上限
	 */
	private int gMemberLimit;
	
	/**
	 * 创建群个数上限
	 */
	private int gOwnLimit;

	/**
	 * Both limits are 0 until set, so a caller testing counts against them should treat 0 with
	 * care.
	 */
	public int getGMemberLimit() {
		return gMemberLimit;
	}
	
	public int getGOwnLimit() {
		return gOwnLimit;
	}

	public void setGMemberLimit(int gMemberLimit) {
		this.gMemberLimit = gMemberLimit;
	}
	
	public void setGOwnLimit(int gOwnLimit) {
		this.gOwnLimit = gOwnLimit;
	}
	
}
