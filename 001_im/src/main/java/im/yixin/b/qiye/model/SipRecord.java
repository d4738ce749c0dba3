/*
 * Holds one phone call record: who was called, the call and contact ids, timing, direction,
 * duration, whether the call connected, the platform it came from and a VoLTE flag. The int fields
 * are meant to take the constants declared here, but the setters store any value. mergedRecords
 * can hold further SipRecord objects, so records can nest into a group under one entry.
 */
package im.yixin.b.qiye.model;

import java.io.Serializable;
import java.util.List;

public class SipRecord implements Serializable {

    /**
     * Direction codes: 0 is an incoming call and 1 an outgoing call; callDrt defaults to 0,
     * reading as incoming.
     */
    public static final int CALL_DRT_IN = 0; // 呼入
    public static final int CALL_DRT_OUT = 1; // 呼出

    /**
     * Establish codes: 0 means the call failed and 1 that it connected; the default 0 reads as
     * failed.
     */
    public static final int STATE_UNESTABLISHED = 0; // 呼叫失败
    public static final int STATE_ESTABLISHED = 1; // 呼叫成功

    /**
     * Platform codes start at 1, and platformType starts as PLATFORM_NEW, so a record with no
     * platform set counts as new.
     */
    public static final int PLATFORM_NEW = 1; // 新平台通话记录
    public static final int PLATFORM_OLD = 2; // 老平台通话记录（云之讯有，网讯没有）

    /**
     * A local numeric id, kept apart from the String callId.
     */
    private long id;
    /** 企业成员用户id */
    private String userId;
    /** 手机号码 */
    private String number;
    /** 通话id */
    private String callId;
    /** 通讯录好友ID */
    private String contactId;

    /**
     * Stored as a plain int with no constants for its values declared here.
     */
    private int contactType;
    /**
     * The four timestamps are longs with no unit stated, and nothing orders them.
     */
    private long answerTime;
    private long startTime;
    private long ringTime;
    private long endTime;
    /** 呼入  呼出*/
    private int callDrt;
    /** 通话时长 */
    private int duration;
    /** 呼叫建立 */
    private int establish;

    /** 平台来源-1：新平台，2：老平台 */
    private int platformType = PLATFORM_NEW;
    /** 是否是VoLTE,1:是 0:否 */
    private boolean isVolte;

    /**
     * Holds other SipRecord objects, each of which may have its own mergedRecords; stays null
     * until setMergedRecords is called.
     */
    private List<SipRecord> mergedRecords;

    public long getAnswerTime() {
        return answerTime;
    }

    public int getCallDrt() {
        return callDrt;
    }

    public String getCallId() {
        return callId;
    }

    public String getContactId() {
        return contactId;
    }

    public int getContactType() {
        return contactType;
    }

    public int getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEstablish() {
        return establish;
    }

    public long getId() {
        return id;
    }

    public List<SipRecord> getMergedRecords() {
        return mergedRecords;
    }

    public String getNumber() {
        return number;
    }

    public int getPlatformType() {
        return platformType;
    }

    public long getRingTime() {
        return ringTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isVolte() {
        return isVolte;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public void setCallDrt(int callDrt) {
        this.callDrt = callDrt;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEstablish(int establish) {
        this.establish = establish;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMergedRecords(List<SipRecord> mergedRecords) {
        this.mergedRecords = mergedRecords;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setRingTime(long ringTime) {
        this.ringTime = ringTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Writes the isVolte field that isVolte() returns.
     */
    public void setVolte(boolean volte) {
        isVolte = volte;
    }
}
