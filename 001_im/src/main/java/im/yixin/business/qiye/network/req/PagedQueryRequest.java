/*
 * Paging parameters for a list query: boundary record ids, a page size that starts at 20 and a
 * public flag marking a load-more request.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;

public class PagedQueryRequest implements Serializable {

    /**
     * firstId and lastId both start at 0 until their setters are called.
     */
    private long firstId;
    private long lastId; // 用于分页查询的最后一条记录id
    private int limit = 20; // 每页大小
    public boolean isLoadMore = false; // 是否是上拉加载更多

    public long getFirstId() {
        return firstId;
    }

    public long getLastId() {
        return lastId;
    }

    public int getLimit() {
        return limit;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
