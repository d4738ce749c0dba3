/*
 * Describes one participant of a meeting: how they joined, the call's progress, their role, mute
 * state, raised hand, and contact details. The int fields are meant to take the matching constant
 * groups declared here, but the setters store any value. The two create factories build a state
 * keyed either by uid and phone or by ecpMemberId, and hasUid tells callers whether the uid is
 * usable as an identity.
 */
package im.yixin.b.qiye.model;

import android.text.TextUtils;

import java.io.Serializable;

public class SipMeetingMemberState implements Serializable {

    public static final int ANSWER_SIGN_APP = 0; //app
    public static final int ANSWER_SIGN_PHONE = 1; //手机


    /**
     * Roles start at 1, so the default memberRole of 0 matches neither role.
     */
    public static final int MEMBER_ROLE_ADMIN = 1; // 主持人
    public static final int MEMBER_ROLE_NORMAL = 2; //普通成员


    public static final int MEMBER_STATUS_IDLE = 0; //空闲
    public static final int MEMBER_STATUS_NORMAL = 1; //正常
    public static final int MEMBER_STATUS_MUTE = 2; //静音


    public static final int RAISE_NO = 0; //没举手
    public static final int RAISE_YES = 1; //举手

    //呼叫状态
    public static final int CALL_STATUS_CALLING = 0; //呼叫中
    public static final int CALL_STATUS_SUCCESS = 1; //已呼叫成功
    public static final int CALL_STATUS_FAILED = 2; //呼叫失败
    public static final int CALL_STATUS_HANGUP = 3; //已挂断
    public static final int CALL_STATUS_WAIT = 4; //等待呼叫

    private long memberId; //成员ID
    private String uid; //云信ID
    private String ecpMemberId;
    private String phone;
    private int answerSign; //接入方式
    private int callStatus; //呼叫状态
    private int memberRole; //成员角色 1主持人，2普通成员
    private int memberStatus; //成员状态，0空闲，1正常，2静音
    private int raise; //举手
    /**
     * Starts at 0 unless setMediaType changes it.
     */
    private int mediaType = 0;
    private boolean isChairmanFrame = false;

    private String contactName;
    private int contactType;
    private String contactId;


    /**
     * Sets only uid and phone. Every int field is still 0, so answerSign reads as ANSWER_SIGN_APP,
     * memberStatus as MEMBER_STATUS_IDLE, raise as RAISE_NO and callStatus as CALL_STATUS_CALLING,
     * while memberRole 0 is no defined role.
     */
    public static SipMeetingMemberState create(String uid, String phone) {
        SipMeetingMemberState state = new SipMeetingMemberState();
        state.setUid(uid);
        state.setPhone(phone);
        return  state;
    }

    /**
     * Sets only ecpMemberId. The uid stays null, so getUid returns "" and hasUid returns false for
     * the result.
     */
    public static SipMeetingMemberState create(String ecpMemberId) {

        SipMeetingMemberState state = new SipMeetingMemberState();
        state.setEcpMemberId(ecpMemberId);
        return  state;
    }

    public int getAnswerSign() {
        return answerSign;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public int getContactType() {
        return contactType;
    }

    public String getEcpMemberId() {
        return ecpMemberId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getMemberId() {
        return memberId;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public String getPhone() {
        return phone;
    }

    public int getRaise() {
        return raise;
    }

    /**
     * Turns a null uid into "" so callers never get null. A uid of "0" comes back unchanged, so
     * test presence with hasUid, not with this value.
     */
    public String getUid() {

        return uid != null ? uid : "";
    }

    /**
     * Returns false for null, "" or "0", and true otherwise; for example "0" gives false and
     * "1024" gives true.
     */
    public boolean hasUid() {

        if (TextUtils.isEmpty(uid)){
            return false;
        }
        return !"0".equals(uid);
    }

    public boolean isChairmanFrame() {
        return isChairmanFrame;
    }

    public void setAnswerSign(int answerSign) {
        this.answerSign = answerSign;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    /**
     * Writes the isChairmanFrame field read by isChairmanFrame().
     */
    public void setChairmanFrame(boolean isChairmanFrame) {
        this.isChairmanFrame = isChairmanFrame;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setEcpMemberId(String ecpMemberId) {
        this.ecpMemberId = ecpMemberId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRaise(int raise) {
        this.raise = raise;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
