/*
 * Carries a member list and a meeting media type, with no meeting id, for a meeting request.
 */
package im.yixin.business.qiye.network.req;

import im.yixin.b.qiye.model.SipMeetingMemberState;

import java.io.Serializable;
import java.util.List;

public class MeetingMembersRequest implements Serializable {

    private List<SipMeetingMemberState> members;
    /**
     * Starts at 0 until setMtgMediaType changes it.
     */
    private int mtgMediaType = 0; // 会议类型,0：普通话音会议 1：语音会议,2:视频会议

    public List<SipMeetingMemberState> getMembers() {
        return members;
    }

    public int getMtgMediaType() {
        return mtgMediaType;
    }

    public void setMembers(List<SipMeetingMemberState> members) {
        this.members = members;
    }

    public void setMtgMediaType(int mtgMediaType) {
        this.mtgMediaType = mtgMediaType;
    }
}
