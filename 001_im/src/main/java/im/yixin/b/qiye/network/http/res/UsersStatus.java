/*
 * Groups user ids by status: the status list holds StatusType entries, each pairing one status
 * value with the list of user ids in that status, next to a timetag kept as a String.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

//用户忙闲状态返回实体
public class UsersStatus implements Serializable {

    private static final long serialVersionUID = 3272174736277101532L;

    private List<StatusType> status;//方便接口返回的数据分类的数据类型

    private String timetag;//时间戳

    /**
     * Entries are kept in the order given; nothing here merges entries that share a status value
     * or removes an id listed twice.
     */
    public static class StatusType implements Serializable{

        private int s;//状态index:1忙;0不忙

        /**
         * getU returns this list itself, or null when it was never set.
         */
        private List<String> u;//对应状态的用户ID列表

        public int getS() {
            return s;
        }

        public List<String> getU() {
            return u;
        }

        public void setS(int s) {
            this.s = s;
        }

        public void setU(List<String> u) {
            this.u = u;
        }
    }

    public List<StatusType> getStatus() {
        return status;
    }

    public String getTimetag() {
        return timetag;
    }

    public void setStatus(List<StatusType> status) {
        this.status = status;
    }

    public void setTimetag(String timetag) {
        this.timetag = timetag;
    }
}
