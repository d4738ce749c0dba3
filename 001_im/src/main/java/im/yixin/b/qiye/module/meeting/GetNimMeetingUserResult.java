/*
 * Serializable holder for the meeting account returned by the server's user query;
 * MeetingViewModel reads the account id and token from it to log into the meeting SDK, and the
 * remaining fields are plain getter and setter pairs.
 */
package im.yixin.b.qiye.module.meeting;

import java.io.Serializable;

public class GetNimMeetingUserResult implements Serializable {

    /**
     * Passed together with accountToken to SdkAuthenticator.loginWithCallback when the query
     * succeeds.
     */
    private String accountId;
    private String accountToken;
    private int    companyId;
    /**
     * Held as a long while updateTime is an int, so the two timestamps are not stored in the same
     * width.
     */
    private long   createTime;
    private String personalMeetingId;
    private int    state;
    private int    updateTime;
    private int    userId;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public int getCompanyId() {
        return companyId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPersonalMeetingId() {
        return personalMeetingId;
    }

    public int getState() {
        return state;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPersonalMeetingId(String personalMeetingId) {
        this.personalMeetingId = personalMeetingId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
