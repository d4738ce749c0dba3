/*
 * One page of blacklist changes since a given time. It holds the changed entries, a count and, for
 * paging, a hasMore flag and the time value to send with the next request. A caller keeps fetching
 * with nextFetchTime while hasMore is true.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

/**
 * 根据起始时间拉取增量的黑名单用户信息
 * 
 */
public class FetchBlackListIncrementResInfo implements Serializable {

	private static final long serialVersionUID = -8127476375805817083L;

	/**
	 * 数据集
	 */
	private List<BlackListUserEntity> dataList;
	
	/**
	 * 是否还有增量数据
	 */
	private boolean hasMore;
	
	/**
	 * 下次拉取此次返回的时间值
	 */
	private long nextFetchTime;
	
	/**
	 * 返回条目数
	 */
	private int totalResults;

	/**
	 * Null until set, so a page with no entries may return null rather than an empty list.
	 */
	public List<BlackListUserEntity> getDataList() {
		return dataList;
	}
	
	public long getNextFetchTime() {
		return nextFetchTime;
	}
	
	public int getTotalResults() {
		return totalResults;
	}
	
	/**
	 * Named isHasMore so the bean property is hasMore, matching the setter.
	 */
	public boolean isHasMore() {
		return hasMore;
	}

	public void setDataList(List<BlackListUserEntity> dataList) {
		this.dataList = dataList;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setNextFetchTime(long nextFetchTime) {
		this.nextFetchTime = nextFetchTime;
	}
	
	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}
	
}
