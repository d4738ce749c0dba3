/*
 * Names a meeting and a list of EcpMember entries, each of which carries only an ecpMemberId.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;
import java.util.List;

public class MeetingMemberListRequest implements Serializable {
    private String mtgId;
    private List<EcpMember> members;

    public List<EcpMember> getMembers() {
        return members;
    }

    public String getMtgId() {
        return mtgId;
    }

    public void setMembers(List<EcpMember> members) {
        this.members = members;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }
}
