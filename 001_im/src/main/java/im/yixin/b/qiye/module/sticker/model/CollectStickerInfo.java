package im.yixin.b.qiye.module.sticker.model;

import java.io.Serializable;

/**
 * The JSON wrapper a collected sticker is stored under on the server: {"data": {...}}.
 */
public class CollectStickerInfo implements Serializable {
    private CollectStickerInfoJsonModel data;

    public CollectStickerInfoJsonModel getData() {
        return data;
    }

    public void setData(CollectStickerInfoJsonModel data) {
        this.data = data;
    }
}
