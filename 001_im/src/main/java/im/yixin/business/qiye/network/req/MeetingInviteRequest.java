/*
 * Invitation request carrying the inviter's id, the invited members, the meeting number and
 * whether ordinary members may invite, with cmdType preset to CMD_TYPE_INVITE.
 */
package im.yixin.business.qiye.network.req;

import im.yixin.b.qiye.model.SipMeetingMemberState;

import java.io.Serializable;
import java.util.List;

public class MeetingInviteRequest implements Serializable {

    public static final int PERMIT_NO = 0; // 禁止任何人邀请
    public static final int PERMIT_YES = 1; // 允许成员邀请

    public static final int CMD_TYPE_INVITE = 1;

    /**
     * Preset to 1 so a new request is already an invite without calling setCmdType.
     */
    private int cmdType = CMD_TYPE_INVITE;
    private String inviteUid; // 邀请成员的ecpMemberId
    private List<SipMeetingMemberState> members; // 被邀请的成员信息
    private String mtgId; // 会议号
    /**
     * Takes PERMIT_NO or PERMIT_YES; as an int it starts at 0, i.e. PERMIT_NO, until set.
     */
    private int permit; // 是否允许普通成员邀请，0：不允许 1：允许

    public int getCmdType() {
        return cmdType;
    }

    public String getInviteUid() {
        return inviteUid;
    }

    public List<SipMeetingMemberState> getMembers() {
        return members;
    }

    public String getMtgId() {
        return mtgId;
    }

    public int getPermit() {
        return permit;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setInviteUid(String inviteUid) {
        this.inviteUid = inviteUid;
    }

    public void setMembers(List<SipMeetingMemberState> members) {
        this.members = members;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }

    public void setPermit(int permit) {
        this.permit = permit;
    }
}
