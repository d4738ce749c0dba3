/*
 * Wraps a single ecpMemberId so that lists of members, as in MeetingMemberListRequest, carry only
 * that id.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;

public class EcpMember implements Serializable {
    private String ecpMemberId;

    public String getEcpMemberId() {
        return ecpMemberId;
    }

    public void setEcpMemberId(String ecpMemberId) {
        this.ecpMemberId = ecpMemberId;
    }
}
