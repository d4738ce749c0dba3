/*
 * Data holder for a SIP meeting member state push, with a conference id, a user id, an update time
 * and a state code, plus named constants for the state values.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

public class PushSipMeetingMsg implements Serializable {
    // 0:初始态(用户未加入会议)；1：等待接受；2：已连接；3：拒绝/挂断；4：静音
    public static final int STATE_INIT = 0; // 0:初始态(用户未加入会议)
    public static final int STATE_CALING = 1; // 1：等待接受
    public static final int STATE_CONNECTED = 2; // 2：已连接
    public static final int STATE_HANGUP = 3; // 3：拒绝/挂断
    public static final int STATE_MUTE = 4; // 4：静音
    /**
     * 5 is the highest named state; userState itself takes any int.
     */
    public static final int STATE_REFUSE = 5; // 取消通话
    private long confId;
    private long updateTime;

    private long userId;
    /**
     * Package-private rather than private, so classes in this package can read or write it without
     * the accessors; it defaults to STATE_INIT.
     */
    int userState;

    public long getConfId() {
        return confId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserState() {
        return userState;
    }

    public void setConfId(long confId) {
        this.confId = confId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

}
