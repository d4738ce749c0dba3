/*
 * Response data after joining a group through a QR code, giving the group's id, name and current
 * size along with a user id.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * 扫码加入群响应数据模型
 * 
 */
public class EnterGroupByQRResInfo implements Serializable {

	private static final long serialVersionUID = 2383317654800820062L;
	
	/**
	 * 群当前人数
	 */
	private int size;

	/**
	 * 群id
	 */
	private String tid;
	
	/**
	 * 群名
	 */
	private String tname;

	private String userId;

	/**
	 * size is an int that stays 0 if the response does not set it; tid and tname stay null.
	 */
	public int getSize() {
		return size;
	}

	public String getTid() {
		return tid;
	}

	public String getTname() {
		return tname;
	}

	public String getUserId() {
		return userId;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
