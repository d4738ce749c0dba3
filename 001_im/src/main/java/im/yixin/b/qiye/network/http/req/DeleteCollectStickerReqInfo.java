/*
 * Request body listing the ids of collected stickers to delete; the array is stored and returned
 * as is and is not copied.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of deleting collected stickers.
 */
public class DeleteCollectStickerReqInfo implements Serializable {
    private long[] ids;

    public long[] getIds() {
        return ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }
}
