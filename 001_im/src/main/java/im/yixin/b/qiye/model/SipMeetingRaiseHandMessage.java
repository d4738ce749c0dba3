package im.yixin.b.qiye.model;

import java.io.Serializable;

/**
 * Carries a raise-hand or lower-hand notice for a meeting: the sender's ids, whether the hand is
 * raised, and the sender's role as one of the ROLE_ constants. Every field is plain get/set state.
 */
public class SipMeetingRaiseHandMessage implements Serializable {
    /**
     * 主持人
     */
    public static final int ROLE_CHAIRMAN = 0;
    /**
     * 普通成员
     */
    public static final int ROLE_NORMAL_MEMBER = 1;
    /**
     * 新主持人
     */
    public static final int ROLE_NEW_CHAIRMAN = 2;

    private String mtgId; //会议ID
    private String uid; //云信ID
    private String phone;
    private String ecpMemberId;
    /**
     * True means the hand is raised and false means it is lowered; the default is false.
     */
    private boolean raise; //是否举手
    private int senderRole; //0主持人  1普通成员  2新主持人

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

    public String getUid() {
        return uid;
    }

    public boolean isRaise() {
        return raise;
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

    public void setRaise(boolean raise) {
        this.raise = raise;
    }

    public void setSenderRole(int senderRole) {
        this.senderRole = senderRole;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
