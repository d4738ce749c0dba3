/*
 * Wraps a list of StickerItemResInfo entries together with a long timetag, and has no logic beyond
 * storing and returning both.
 */
package im.yixin.b.qiye.network.http.res;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class StickersResInfo implements Serializable {
    /**
     * fastjson binds this field to the JSON key list, so renaming the field alone does not change
     * the key.
     */
    @JSONField(name = "list")
    private List<StickerItemResInfo> stickers;
    private long timetag;

    /**
     * Returns the stored list itself, or null when it was never set.
     */
    public List<StickerItemResInfo> getStickers() {
        return stickers;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setStickers(List<StickerItemResInfo> stickers) {
        this.stickers = stickers;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }
}
