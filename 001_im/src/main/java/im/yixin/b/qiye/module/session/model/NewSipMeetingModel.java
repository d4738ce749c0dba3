/*
 * Serializable bean for one meeting notification: its id, notify type, subject, internal and
 * external participants, initiator and phone numbers, plus three long timestamps. It holds no
 * logic beyond getters and setters. NOTIFY_TYPE_CANCEL is the one notifyType value named here, 3,
 * for callers to compare against getNotifyType.
 */
package im.yixin.b.qiye.module.session.model;

import java.io.Serializable;

/**
 * 轻会议信息
 */

public class NewSipMeetingModel implements Serializable {

    private String mtgId;// 会议ID

    /**
     * A plain int code; only 3 has a constant in this class, and the default 0 matches no named
     * value.
     */
    private int notifyType; // 通知类型

    private String subject;// 会议主题

    /**
     * Participants are kept as single Strings rather than lists, so how several users are packed
     * into one value is up to whoever fills the bean.
     */
    private String ecpUser;// ECP用户

    private String nonEcpUser;// 外部用户

    private String initiator;// 会议发起人

    /**
     * beginTime, startTime and endTime are set independently; no ordering between them is checked
     * here.
     */
    private long beginTime;// 会议开始时间(时间戳)

    private long startTime;// 会议提交开始时间(时间戳)

    private long endTime;// 会议提交结束时间(时间戳)

    private String ecpPhone;// ECP用户电话

    private String initiatorPhone;// 发起人电话

    private String title;// 多媒体主题标题

    /**
     * Compare with getNotifyType() to detect this notification type.
     */
    public static final int NOTIFY_TYPE_CANCEL = 3;

    public long getBeginTime() {
        return beginTime;
    }

    public String getEcpPhone() {
        return ecpPhone;
    }

    public String getEcpUser() {
        return ecpUser;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getInitiator() {
        return initiator;
    }

    public String getInitiatorPhone() {
        return initiatorPhone;
    }

    public String getMtgId() {
        return mtgId;
    }

    public String getNonEcpUser() {
        return nonEcpUser;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEcpPhone(String ecpPhone) {
        this.ecpPhone = ecpPhone;
    }

    public void setEcpUser(String ecpUser) {
        this.ecpUser = ecpUser;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public void setInitiatorPhone(String initiatorPhone) {
        this.initiatorPhone = initiatorPhone;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }

    public void setNonEcpUser(String nonEcpUser) {
        this.nonEcpUser = nonEcpUser;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
