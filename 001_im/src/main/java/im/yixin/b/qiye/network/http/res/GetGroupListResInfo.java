/*
 * Reply bean holding a list of the nested Groups entries, each a plain bean of an id, a name and
 * two timestamps; the outer list is null until setGroups is called.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the friend-group list.
 */
public class GetGroupListResInfo implements Serializable {
    private List<Groups> groups;

    public List<Groups> getGroups() {
        return groups;
    }

    public void setGroups(List<Groups> groups) {
        this.groups = groups;
    }

    /**
     * Static nested class, so entries need no outer instance; its id is a String, not a number.
     */
    public static class Groups implements Serializable {
        private String id;
        private String name;
        /**
         * createTime and modifyTime are boxed Long, so a missing value stays null, and unboxing
         * either into a long then throws NullPointerException.
         */
        private Long createTime;
        private Long modifyTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public Long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Long modifyTime) {
            this.modifyTime = modifyTime;
        }
    }
}
