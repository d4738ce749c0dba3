package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of adding a sticker to the collection.
 */
public class AddCollectStickerReqInfo implements Serializable {
    private long id;
    private String info;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
