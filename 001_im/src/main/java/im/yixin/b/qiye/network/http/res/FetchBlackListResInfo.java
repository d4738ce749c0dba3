/*
 * Full blacklist fetch result, holding every BlackListUserEntity the server returned along with a
 * count of the entries.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

/**
 * 拉全量的黑名单用户信息
 * 
 */
public class FetchBlackListResInfo implements Serializable {

	private static final long serialVersionUID = -8127476375805817083L;
	
	/**
	 * 数据集
	 */
	private List<BlackListUserEntity> dataList;
	
	/**
	 * 返回条目数
	 */
	private int totalResults;

	/**
	 * The list and totalResults are set apart, so nothing here checks that the count matches the
	 * list size.
	 */
	public List<BlackListUserEntity> getDataList() {
		return dataList;
	}
	
	public int getTotalResults() {
		return totalResults;
	}

	public void setDataList(List<BlackListUserEntity> dataList) {
		this.dataList = dataList;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}
	
}
