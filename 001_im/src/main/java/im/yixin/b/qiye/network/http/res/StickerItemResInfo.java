/*
 * Describes one sticker entry with two ids, creation and update times, a state code and a raw info
 * string; the class only stores and returns these values and never parses the info text.
 */
package im.yixin.b.qiye.network.http.res;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class StickerItemResInfo implements Serializable {
    private long createTime;
    private long id;
    /**
     * fastjson reads and writes this field under the JSON key info rather than infoJson, so the
     * text arrives and leaves as one unparsed string.
     */
    @JSONField(name = "info")
    private String infoJson;
    private int state;
    private long updateTime;

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public int getState() {
        return state;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInfoJson(String infoJson) {
        this.infoJson = infoJson;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
