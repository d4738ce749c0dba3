/*
 * Common business limits and switches sent by the server: friend and personal-contact caps, a
 * remote contact search switch and a batch query size. canAddPersonalContact checks a current
 * count against the personal-contact cap.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class CommonBusinessConfig implements Serializable {
	private static final long serialVersionUID = 4472965007453770430L;
	
	// 好友上限
	private int               maxFriendsCount  = 0;   
	// 个人联系人上限
	private int               maxPersonalContactCount  = 0;
	// 通讯录远程搜索开关
	private boolean contactRemoteSearchSwitch;
	// 通讯录批量查询人数上限
	private int contactBatchQuerySize;

	/**
	 * Strictly-greater test. With a cap of 100, a count of 99 returns true and 100 returns false.
	 * With the default cap of 0, any count of 0 or more returns false.
	 */
	public boolean canAddPersonalContact(int contactCount) {
		if (maxPersonalContactCount > contactCount) {
			return true;
		}

		return false;
	}

	public int getContactBatchQuerySize() {
		return contactBatchQuerySize;
	}

	public int getMaxFriendsCount() {
		return maxFriendsCount;
	}

	public int getMaxPersonalContactCount() {
		return maxPersonalContactCount;
	}

	public boolean isContactRemoteSearchSwitch() {
		return contactRemoteSearchSwitch;
	}

	public void setContactBatchQuerySize(int contactBatchQuerySize) {
		this.contactBatchQuerySize = contactBatchQuerySize;
	}

	public void setContactRemoteSearchSwitch(boolean contactRemoteSearchSwitch) {
		this.contactRemoteSearchSwitch = contactRemoteSearchSwitch;
	}

	public void setMaxFriendsCount(int maxFriendsCount) {
		this.maxFriendsCount = maxFriendsCount;
	}

	public void setMaxPersonalContactCount(int maxPersonalContactCount) {
		this.maxPersonalContactCount = maxPersonalContactCount;
	}
}
