/*
 * Describes one meeting control command (unmute, mute or set chairman), whether it applies to
 * everyone, the members it targets and the meeting id.
 */
package im.yixin.business.qiye.network.req;

import im.yixin.b.qiye.model.SipMeetingMemberState;

import java.io.Serializable;
import java.util.List;

public class MeetingControlRequest implements Serializable {

    public final static int CONTROL_ALL_YES = 1;
    public final static int CONTROL_ALL_NO = 0;

    public static final int CMD_TYPE_CANCEL_MUTE = 2; // 请求取消禁音
    public static final int CMD_TYPE_MUTE = 3; // 请求禁音
    /**
     * The CMD_TYPE_ values start at 2; cmdType stays 0, which matches none of them, until
     * setCmdType is called.
     */
    public static final int CMD_TYPE_SETCHAIRMAN = 4;

    private int cmdType; // 请求取消禁音或请求禁音或设置为主持人
    private int controlAll; // 是否强制操作所有人：1 全员 0 不是全员
    private List<SipMeetingMemberState> members; // 需要强制操作的成员
    private String mtgId;

    public int getCmdType() {
        return cmdType;
    }

    public int getControlAll() {
        return controlAll;
    }

    public List<SipMeetingMemberState> getMembers() {
        return members;
    }

    public String getMtgId() {
        return mtgId;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setControlAll(int controlAll){
        this.controlAll = controlAll;
    }

    public void setMembers(List<SipMeetingMemberState> members) {
        this.members = members;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }
}
