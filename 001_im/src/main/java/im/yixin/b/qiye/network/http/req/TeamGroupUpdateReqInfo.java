/*
 * Pairs the group id with its new categoryName; id is a primitive long, so an unset id reads as 0
 * rather than null.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of renaming a team group.
 */
public class TeamGroupUpdateReqInfo implements Serializable {
    private long id;
    private String categoryName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
