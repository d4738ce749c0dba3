/*
 * Carries a request to unmute one member of a meeting, naming the meeting and the member by uid,
 * phone and ecpMemberId. All four fields are plain get/set strings with no checks.
 */
package im.yixin.b.qiye.model;

import java.io.Serializable;

public class SipMeetingUnmuteMessage implements Serializable {

    private String mtgId;
    private String uid;
    private String phone;
    private String ecpMemberId;

    public String getEcpMemberId() {
        return ecpMemberId;
    }

    public String getMtgId() {
        return mtgId;
    }

    public String getPhone() {
        return phone;
    }

    public String getUid() {
        return uid;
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

    public void setUid(String uid) {
        this.uid = uid;
    }
}
