/*
 * List of remarks whose items hold a guid, the remark text and an update time. Items order by
 * updateTime ascending. RemarkItem is an inner class, so every item needs an enclosing
 * GetRemarkResInfo.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

public class GetRemarkResInfo implements Serializable {

    private List<RemarkItem> items;

    public List<RemarkItem> getItems() {
        return items;
    }

    public void setItems(List<RemarkItem> items) {
        this.items = items;
    }

    public class RemarkItem implements Comparable<RemarkItem> {

        private String guid;
        private String remark;
        private long updateTime;

        @Override
        public int compareTo(RemarkItem res) {
            // Example: an item updated at 100 compared with one updated at 250 gives -1, so it
            // sorts earlier; equal times give 0.
            if(getUpdateTime() - res.getUpdateTime() > 0){
                return 1;
            }else if(getUpdateTime() - res.getUpdateTime() < 0){
                return -1;
            }
            return 0;
        }

        public String getGuid() {
            return guid;
        }

        public String getRemark() {
            return remark;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

    }
}
