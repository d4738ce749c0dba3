/*
 * Describes one step of a meeting transfer (start, accept or reject) for a meeting and the
 * caller's own member id.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;

public class MeetingTransferRequest implements Serializable {

    public static final int OPT_TYPE_START_TRANSFER = 0;
    public static final int OPT_TYPE_ACCEPT_TRANSFER = 1;
    public static final int OPT_TYPE_REJECT_TRANSFER = 2;

    /**
     * One of the OPT_TYPE_ constants; it starts at 0, OPT_TYPE_START_TRANSFER, until set.
     */
    private int optType;
    private String mtgId;
    private String ecpMemberId; // 自己的id

    public String getEcpMemberId() {
        return ecpMemberId;
    }

    public String getMtgId() {
        return mtgId;
    }

    public int getOptType() {
        return optType;
    }

    public void setEcpMemberId(String ecpMemberId) {
        this.ecpMemberId = ecpMemberId;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }
}
