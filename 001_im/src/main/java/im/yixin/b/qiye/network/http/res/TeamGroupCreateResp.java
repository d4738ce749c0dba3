/*
 * Carries one category record: its name, a numeric id, a company id, a user id, creator and
 * updater ids, creation and update times and a state code. Every field has a getter and a setter
 * that do no checks, so unset long fields and the state read as 0 and the name reads as null.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class TeamGroupCreateResp implements Serializable {
    private String categoryName;
    private long companyId;
    private long createTime;
    private long creator;
    private long id;
    /**
     * Raw integer code; this class defines no named values for it, so its meaning is decided by
     * whoever reads it.
     */
    private int state;
    private long updateTime;
    private long updator;
    /**
     * A separate id from creator and updator; the three are stored independently and nothing here
     * ties them together.
     */
    private long userId;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreator() {
        return creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdator() {
        return updator;
    }

    public void setUpdator(long updator) {
        this.updator = updator;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
