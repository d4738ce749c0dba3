/*
 * Response body of a batch query for blacklist status, holding one BlacklistStatus entry per user
 * that was queried.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

/**
 * 批量查询黑名单状态响应
 * 
 */
public class BatchQueryUserBlackListStatusResInfo implements Serializable {

	private static final long serialVersionUID = -425023204608691283L;
	
	/**
	 * Null until the response sets it; callers should check for null before iterating.
	 */
	private List<BlacklistStatus> list;

	public List<BlacklistStatus> getList() {
		return list;
	}

	public void setList(List<BlacklistStatus> list) {
		this.list = list;
	}
	

}
