/*
 * Carries one meeting event as an integer code in what, meant to be one of the EVENT_ constants,
 * together with an untyped data payload; both fields stay mutable after construction.
 */
package im.yixin.b.qiye.model;

import java.io.Serializable;

public class SipMeetingEvent implements Serializable {

    /**
     * 取消静音
     */
    public static final int EVENT_CANCEL_ALL_MUTE = 1;




    /**
     * 申请加人
     */
    public static final int EVENT_APPLY_ADD_MEMBER = 2;

    /**
     * 申请加人拒绝
     */
    public static final int EVENT_APPLY_ADD_MEMBER_REFUSE = 3;

    /**
     * 会议结束
     */
    public static final int EVENT_MTG_END = 4;

    private int what;
    /**
     * Declared as Object, so a reader must cast it to whatever type goes with the code in what.
     */
    private Object data;

    public SipMeetingEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
