/*
 * Serializable permission record. mtgFlag is compared against the MTGFLAG constants, and type
 * against the PERMISSION_TYPE constants. The setters accept any int and do not check it against
 * these values.
 */
package app.sip;

import java.io.Serializable;

public class MeetingPermission implements Serializable {
    /**
     * 权限类型 即时会议
     */
    public static final int PERMISSION_TYPE_INSTANT = 0;

    /**
     * 权限类型 预约会议
     */
    public static final int PERMISSION_TYPE_APPOINTMENT = 1;
    /**
     * 无权限
     */
    public static final int MTGFLAG_NO_PERMISSION = 0;
    /**
     * 有权限
     */
    public static final int MTGFLAG_HAS_PERMISSION = 1;

    /**
     * 权限
     */
    private int mtgFlag;

    /**
     * 类型
     */
    private int type;

    public int getMtgFlag() {
        return mtgFlag;
    }

    public int getType() {
        return type;
    }

    public void setMtgFlag(int mtgFlag) {
        this.mtgFlag = mtgFlag;
    }

    public void setType(int type) {
        this.type = type;
    }
}
