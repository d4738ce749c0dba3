/*
 * Asks for a meeting permission check of a given type, with teamId used only by the team type.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;

public class MeetingPermissionRequest implements Serializable {

    /**
     * Values for type; type starts at 0, PERMISSION_TYPE_INSTANT, until setType is called.
     */
    public static final int PERMISSION_TYPE_INSTANT = 0; // 即时呼叫
    public static final int PERMISSION_TYPE_APPOINTMENT = 1; // 预约呼叫
    public static final int PERMISSION_TYPE_START_SIP_MEETING_BY_TEAM = 3; // 群二人会议呼叫

    // 鉴权类型
    private int type;

    private String teamId; // type=3时需要的呼叫对象信息

    public String getTeamId() {
        return teamId;
    }

    public int getType() {
        return type;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
