/*
 * Pairs a meeting id and a member's ecpMemberId with a list of SipMeetingMemberState entries, all
 * as Serializable fields with plain getters and setters.
 */
package im.yixin.business.qiye.network.req;

import im.yixin.b.qiye.model.SipMeetingMemberState;

import java.io.Serializable;
import java.util.List;

public class MeetingMemberRequest implements Serializable {
    private String ecpMemberId;
    private String mtgId;
    private List<SipMeetingMemberState> members;

    public List<SipMeetingMemberState> getMembers() {
        return members;
    }

    public void setMembers(List<SipMeetingMemberState> members) {
        this.members = members;
    }

    public String getEcpMemberId() {
        return ecpMemberId;
    }

    public String getMtgId() {
        return mtgId;
    }

    public void setEcpMemberId(String ecpMemberId) {
        this.ecpMemberId = ecpMemberId;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }
}
