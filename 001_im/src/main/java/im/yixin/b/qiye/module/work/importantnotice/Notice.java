/*
 * Serializable holder for one important notice, with a getter and setter for each field and no
 * logic; the numeric fields start at 0 and the strings at null until they are set.
 */
package im.yixin.b.qiye.module.work.importantnotice;

import java.io.Serializable;

/** An important notice: its page, who sent it and when, and whether it was read (state). */
public class Notice implements Serializable {
    private long id;
    private String url;
    private String creator;
    private String createName;
    /**
     * createTime is kept as a raw long, with no unit or conversion applied here.
     */
    private long createTime;
    /**
     * state is stored as a plain int, and this class neither checks nor interprets its values.
     */
    private int state;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
