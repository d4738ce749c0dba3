/*
 * Holds one meeting entry as shown in a meeting list: ids, subject and description, start and end
 * times, chairman, list state and media type. State and mtgMediaType are meant to take the
 * constants declared here, but the setters accept any int. The mtgTime string is the same kind of
 * value that SipMeetingRecordWrap carries beside its list of records.
 */
package im.yixin.b.qiye.model;

import java.io.Serializable;

public class SipMeetingRecord implements Serializable {
    /**
     * The three list states are 1 to 3, so an unset state of 0 matches none of them.
     */
    public static final int STATE_ONGONING = 1;; // 进行中
    public static final int STATE_APPOINTMENT = 2;; // 预约
    public static final int STATE_HISTORY = 3;; // 历史记录

    /**
     * 0 is audio and 1 is video; any other value matches neither.
     */
    public static final int MTG_MEDIA_TYPE_AUDIO = 0;
    public static final int MTG_MEDIA_TYPE_VIDEO = 1;

    /**
     * A separate numeric id, kept apart from the String mtgId and callId.
     */
    private long id;
    private String mtgId; // 会议id
    private String callId; // 电话会议id
    private String subject; // 主题
    private String description; // 描述
    /**
     * Stored as a long with no unit stated; nothing here checks that it comes before endTime.
     */
    private long startTime; // 开始时间
    private long endTime; // 结束时间
    private long chairmanUid; // 主持人uid
    private String chairmanPhone;
    /**
     * Holds when the record was stored, which differs from the meeting's startTime.
     */
    private long time; // 会议记录入库时间
    private int state; // 状态
    /**
     * A date string in year-month-day form, kept as text and never parsed here.
     */
    private String mtgTime; // 年-月-日

    /**
     * Starts as audio so a record with no media type set reads as an audio meeting.
     */
    private int mtgMediaType = MTG_MEDIA_TYPE_AUDIO; // 会议视频模式--0:表示音频，1:表示视频


    public String getCallId() {
        return callId;
    }

    public String getChairmanPhone() {
        return chairmanPhone;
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

    public long getId() {
        return id;
    }

    public String getMtgId() {
        return mtgId;
    }

    public int getMtgMediaType() {
        return mtgMediaType;
    }

    public String getMtgTime() {
        return mtgTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getSubject() {
        return subject;
    }

    public long getTime() {
        return time;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setChairmanPhone(String chairmanPhone) {
        this.chairmanPhone = chairmanPhone;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }

    public void setMtgMediaType(int mtgMediaType) {
        this.mtgMediaType = mtgMediaType;
    }

    public void setMtgTime(String mtgTime) {
        this.mtgTime = mtgTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
