/*
 * Request body listing the ids of favourites to delete as a long array, kept by reference without
 * copying.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of deleting favourites.
 */
public class DeleteFavorReqInfo implements Serializable {
    private long[] ids;

    public long[] getIds() {
        return ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }
}
