/*
 * Holds only the new group's categoryName; unlike the update body there is no id field, and the
 * name stays null until set.
 */
package im.yixin.b.qiye.network.http.req.tel;

import java.io.Serializable;

/**
 * Request body of creating a team group.
 */
public class TeamGroupCreateReqInfo implements Serializable {
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
