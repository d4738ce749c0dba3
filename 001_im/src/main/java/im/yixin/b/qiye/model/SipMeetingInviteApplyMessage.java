/*
 * Holds a request about inviting members into a meeting: who sends it (uid, phone, ecpMemberId),
 * the sender's role, an apply flag, and the SipMeetingMemberState entries it targets. Every field
 * is plain get/set state with no checks, so null or empty values pass through unchanged.
 */
package im.yixin.b.qiye.model;

import java.io.Serializable;
import java.util.List;

public class SipMeetingInviteApplyMessage implements Serializable {

    private String mtgId; //会议ID
    private String uid; //云信ID
    private String phone;
    private String ecpMemberId;
    /**
     * The setter stores the given list reference and the getter returns that same list, so a
     * change made through either shows up in both places.
     */
    private List<SipMeetingMemberState> targets; //邀请成员列表
    private int senderRole; //主持人角色
    /**
     * Defaults to false until setApply is called.
     */
    private boolean apply;

    public String getEcpMemberId() {
        return ecpMemberId;
    }

    public String getMtgId() {
        return mtgId;
    }

    public String getPhone() {
        return phone;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public List<SipMeetingMemberState> getTargets() {
        return targets;
    }

    public String getUid() {
        return uid;
    }

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public void setEcpMemberId(String ecpMemberId) {
        this.ecpMemberId = ecpMemberId;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSenderRole(int senderRole) {
        this.senderRole = senderRole;
    }

    public void setTargets(List<SipMeetingMemberState> targets) {
        this.targets = targets;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
