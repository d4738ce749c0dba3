/*
 * Holds one page of a phone-contacts sync reply: the groups fetched, whether more remain, and the
 * modification-time marks that tell where this page stopped and where the next request begins.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.personal.entity.PersonalGroup;

import java.io.Serializable;
import java.util.List;

/**
 * 手机通讯录列表返回数据
 */
public class PersonalContactListResInfo implements Serializable {
    /**
     * A primitive, so a reply that omits it reads as false, and paging stops.
     */
    private boolean hasMore;
    private long modifyTime;             //本次请求停留在哪个修改时间点(ms)
    /**
     * Pairs with hasMore: while more remain, the next request starts from this time rather than
     * from modifyTime.
     */
    private long nextFetchTime;//下次请求从哪个修改时间点开始(ms)
    private List<PersonalGroup> groups;  //分组

    public List<PersonalGroup> getGroups() {
        return groups;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getNextFetchTime() {
        return nextFetchTime;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setGroups(List<PersonalGroup> groups) {
        this.groups = groups;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNextFetchTime(long nextFetchTime) {
        this.nextFetchTime = nextFetchTime;
    }
}
