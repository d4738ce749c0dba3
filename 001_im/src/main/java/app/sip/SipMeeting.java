/*
 * Serializable meeting model. It holds the meeting id, chairman uid, subject, description, member
 * states, the linked call id, three long timestamps and several flags. status is meant to take one
 * of the STATUS constants. Every field is set and read through plain accessors. The setters store
 * values as given and do no range or null checks.
 */
package app.sip;

import im.yixin.b.qiye.model.SipMeetingMemberState;

import java.io.Serializable;
import java.util.List;

public class SipMeeting implements Serializable {

    /**
     * The status codes are 0, 1, 2 and 4, and no constant uses 3; code that compares status must
     * use these constants and not assume consecutive values.
     */
    public static int STATUS_NOT_STARTED = 0;

    public static int STATUS_MEETING = 1;

    public static int STATUS_FINISHED = 2;

    public static int STATUS_CANCEL = 4;

    private String mtgId;

    private long chairmanUid;

    private int smsNotify;

    private int reminderTime;

    /**
     * hasSummary, mtgMediaType and hasBeenMeetingHost start as false, 0 and false until set.
     */
    private boolean hasSummary = false;

    /**
     * The setter accepts any int, so a value outside the STATUS codes is stored unchanged.
     */
    private int status;

    private int mtgMediaType = 0;

    private List<SipMeetingMemberState> members;

    private String subject;

    private String description;

    private boolean hasBeenMeetingHost = false;

    /**
     * startTime, beginTime and endTime are kept separately and are not checked against one
     * another, so one of them being zero does not affect the others.
     */
    private long startTime;

    private long beginTime;

    private long endTime;

    private String callId;

    public long getBeginTime() {
        return beginTime;
    }

    public String getCallId() {
        return callId;
    }

    public long getChairmanUid() {
        return chairmanUid;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<SipMeetingMemberState> getMembers() {
        return members;
    }

    public String getMtgId() {
        return mtgId;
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

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isHasBeenMeetingHost() {
        return hasBeenMeetingHost;
    }

    public boolean isHasSummary() {
        return hasSummary;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setChairmanUid(long chairmanUid) {
        this.chairmanUid = chairmanUid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHasBeenMeetingHost(boolean hasBeenMeetingHost) {
        this.hasBeenMeetingHost = hasBeenMeetingHost;
    }

    public void setHasSummary(boolean hasSummary) {
        this.hasSummary = hasSummary;
    }

    /**
     * Stores the caller's list reference, so later edits to that list change the members of this
     * meeting.
     */
    public void setMembers(List<SipMeetingMemberState> members) {
        this.members = members;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
