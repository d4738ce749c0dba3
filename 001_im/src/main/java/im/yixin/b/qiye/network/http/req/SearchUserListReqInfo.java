/*
 * Holds one keyword string for the search request; it stays null until setKeyword is called, and
 * nothing checks it.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of a user search.
 */
public class SearchUserListReqInfo implements Serializable {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
