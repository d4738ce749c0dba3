package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of a sticker delete: the ids deleted.
 */
public class StickerDeleteResInfo implements Serializable {
    private long[] list;

    public long[] getList() {
        return list;
    }

    public void setList(long[] list) {
        this.list = list;
    }
}
