/*
 * Holds the fields for scheduling a meeting (subject, description, start and end times, reminder,
 * SMS flag, members and media type) and is the base of MeetingUpdateRequest, which adds a meeting
 * id.
 */
package im.yixin.business.qiye.network.req;

import im.yixin.b.qiye.model.SipMeetingMemberState;

import java.io.Serializable;
import java.util.List;

public class MeetingScheduleRequest implements Serializable {

    public static final int SMS_NOTIFY_CLOSE = 0; // 不发短信
    public static final int SMS_NOTIFY_OPEN = 1; // 发短信
    /**
     * The protected fields are reachable from subclasses and this package, such as
     * MeetingUpdateRequest; mtgMediaType is private and reached only through its accessors.
     */
    protected String description;
    /**
     * startTime and endTime are plain longs; the setters do not check that the end comes after the
     * start.
     */
    protected long endTime;
    protected List<SipMeetingMemberState> members;
    /**
     * An int with no unit or range check in this class.
     */
    protected int reminderTime;
    /**
     * Starts as SMS_NOTIFY_CLOSE, so a new request asks for no SMS unless
     * setSmsNotify(SMS_NOTIFY_OPEN) is called.
     */
    protected int smsNotify = SMS_NOTIFY_CLOSE; // 1:发短信 0:不发短信
    protected long startTime;
    protected String subject;
    private int mtgMediaType = 0; // 会议类型,0：普通话音会议 1：语音会议,2:视频会议

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<SipMeetingMemberState> getMembers() {
        return members;
    }

    public int getMtgMediaType() {
        return mtgMediaType;
    }

    public int getReminderTime() {
        return reminderTime;
    }

    public int getSmsNotify() {
        return smsNotify;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMembers(List<SipMeetingMemberState> members) {
        this.members = members;
    }

    public void setMtgMediaType(int mtgMediaType) {
        this.mtgMediaType = mtgMediaType;
    }

    public void setReminderTime(int reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setSmsNotify(int smsNotify) {
        this.smsNotify = smsNotify;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
