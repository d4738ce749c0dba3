/*
 * Sends a member's own hand-raise or self-mute command for a meeting, identified by the member's
 * ecpMemberId and the meeting id.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;

public class RaiseHandRequest implements Serializable {

    public static final int CMD_TYPE_CANCEL_RAISE_HAND = 0; // 取消举手
    public static final int CMD_TYPE_RAISE_HAND = 1; // 请求举手

    public static final int CMD_TYPE_CANCEL_MUTE_SELF = 2; // 取消禁音(自己)
    public static final int CMD_TYPE_MUTE_SELF = 3; // 禁音(自己)

    /**
     * Accepts any of the four CMD_TYPE_ constants, not only the two raise-hand ones; it starts at
     * 0, cancel raise hand.
     */
    private int cmdType; // 取消举手或请求举手
    private String ecpMemberId; // 自己的ecpMemberId
    private String mtgId;

    public int getCmdType() {
        return cmdType;
    }

    public String getEcpMemberId() {
        return ecpMemberId;
    }

    public String getMtgId() {
        return mtgId;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setEcpMemberId(String ecpMemberId) {
        this.ecpMemberId = ecpMemberId;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }
}
