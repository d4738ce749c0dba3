/*
 * Frequent-contact list whose items each hold a guid, a state and an update time. Items compare by
 * updateTime, so sorting a list of them puts the oldest first. FrequenResItem is an inner,
 * non-static class, so each item is tied to an enclosing GetFrequentUserListResInfo instance.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:用户常用联系人列表返回结果
 */

public class GetFrequentUserListResInfo implements Serializable {

    private static final long serialVersionUID = -7004466949630745376L;
    private List<FrequenResItem> items;

    public List<FrequenResItem> getItems() {
        return items;
    }

    public void setItems(List<FrequenResItem> items) {
        this.items = items;
    }

    public class FrequenResItem implements Comparable<FrequenResItem> {
        private String guid;
        private int state;
        private long   updateTime;

        @Override
        public int compareTo(FrequenResItem res) {
            // The result comes from the sign of the difference. For example, updateTime 200
            // against 100 gives 1, 100 against 200 gives -1, and equal times give 0.
            if (getUpdateTime() - res.getUpdateTime() > 0){
                return 1;
            }else if (getUpdateTime() - res.getUpdateTime() < 0){
                return -1;
            }
            return 0;
        }

        public String getGuid() {
            return guid;
        }

        public int getState() {
            return state;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
