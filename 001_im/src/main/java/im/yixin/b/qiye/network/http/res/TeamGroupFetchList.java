/*
 * Holds a two-level list: the top list has one TeamGroupFetchListItem per category, with a name,
 * an id and its own list of TeamGroupFetchDetail entries, and each detail pairs a category id with
 * a team id.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

public class TeamGroupFetchList implements Serializable {
    /**
     * One link between a category id and a team id; being static, it can be created without an
     * enclosing TeamGroupFetchList.
     */
    public static class TeamGroupFetchDetail implements Serializable {
        private long categoryId;
        private long teamId;

        public long getCategoryId() {
            return categoryId;
        }

        public long getTeamId() {
            return teamId;
        }

        public void setCategoryId(long categoryId) {
            this.categoryId = categoryId;
        }

        public void setTeamId(long teamId) {
            this.teamId = teamId;
        }
    }

    public static class TeamGroupFetchListItem implements Serializable {
        private String categoryName;
        private long id;
        /**
         * Stays null until setList is called, so callers should check it before iterating.
         */
        private List<TeamGroupFetchDetail> list;

        public String getCategoryName() {
            return categoryName;
        }

        public long getId() {
            return id;
        }

        public List<TeamGroupFetchDetail> getList() {
            return list;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setList(List<TeamGroupFetchDetail> list) {
            this.list = list;
        }
    }

    /**
     * Also null until set; getList returns this list itself, so changes made through it show up
     * here.
     */
    private List<TeamGroupFetchListItem> list;

    public List<TeamGroupFetchListItem> getList() {
        return list;
    }

    public void setList(List<TeamGroupFetchListItem> list) {
        this.list = list;
    }

}
